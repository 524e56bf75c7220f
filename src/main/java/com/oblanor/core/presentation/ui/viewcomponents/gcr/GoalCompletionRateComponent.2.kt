package com.oblanor.core.presentation.ui.viewcomponents.gcr

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.core.presentation.ui.compose.fontAwesomeFamily
import com.oblanor.core.presentation.ui.compose.openSansFontFamily
import com.oblanor.domain.models.submodels.Element

@Composable
private fun GCROptions(list : List<Element>,
                       selectedColor: Color,
                       provider: FontAwesomeProvider,
                       onClick: (value : String,id : String) -> Unit){
    // Remembered once, so a different list passed on a later recomposition is not picked up while
    // this composable stays in composition.
    val elementList by remember { mutableStateOf(list) }
    // Null means nothing is chosen yet. Kept with remember, so it survives recomposition but not a
    // configuration change.
    var selectedOption by remember { mutableStateOf<Element?>(null) }

    Column(modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp)) {
        elementList.forEachIndexed { index, item ->
            val label = item.label
            val item_icon = item.icon
            SelectableItemGCR(
                text = label ?: "",
                isSelected = selectedOption?.label == item.label,
                selectedColor = selectedColor,
                modifier = Modifier.clickable {
                    selectedOption = item
                    // The id is the 1-based position, so the first item sends "1". A missing value
                    // is sent as "".
                    onClick(item.value ?: "",(index + 1).toString())
                },
                icon = item_icon ?: "",
                provider = provider,
            )
        }
    }
}
@Composable
private fun SelectableItemGCR(
    text: String,
    isSelected: Boolean,
    selectedColor: Color,
    modifier: Modifier = Modifier,
    icon : String,
    provider: FontAwesomeProvider,
) {
    // Clip comes before background so the fill gets the rounded corners. Both branches build on
    // the passed modifier, so the clickable covers the whole row, padding included.
    val backgroundColor = if (isSelected) modifier.clip(RoundedCornerShape(4.dp))
        .background(selectedColor)
    else modifier.border(1.dp, Color.LightGray, RoundedCornerShape(4.dp))
    val textColor = if (isSelected) Color.White else Color.Gray

    // Padding is applied after the height, so the 48dp includes it and the content gets 36dp.
    val modifier_start = backgroundColor
        .fillMaxWidth()
        .height(48.dp)
        .padding(6.dp)

    val code = provider.getIcon(icon)
    Row(
        modifier = modifier_start
        ,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Checkmark icon wrapped in a Box for consistent size
        Box(modifier = Modifier.size(24.dp)) {
            // The Box keeps its 24dp slot when empty, so the text does not shift as selection
            // changes.
            if (isSelected) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = "Check icon",
                    tint = textColor
                )
            }
        }

        // Icon
        Text(
                text = code,
                modifier = Modifier,
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = fontAwesomeFamily
        )
        Text(
            text = text,
            modifier = Modifier,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = openSansFontFamily
        )


    }
}
