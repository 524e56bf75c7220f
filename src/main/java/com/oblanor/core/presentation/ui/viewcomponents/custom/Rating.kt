/*
 * Draws a horizontal rating bar from a list of elements, with each element shown as an equally
 * weighted item in a bordered row. Tapping an item marks it as selected and reports its index and
 * element to the caller. The highlight is driven by remembered local state, compared by equality
 * against each element, not by any value the caller passes in. The caller's itemComposable draws
 * each item's content and receives the selected flag, while a private helper picks each item's
 * corner clipping from its position.
 */
package com.oblanor.core.presentation.ui.viewcomponents.custom

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblanor.domain.models.submodels.Element

@Composable
fun Rating(
    items: List<Element>,
    colorControl: Color?,
    hasDivider: Boolean = true,
    hasShadow: Boolean = true,
    isBarItem: Boolean = false,
    shadow: Dp = 3.dp,
    containerHeight: Dp = 58.dp,
    rowViewHeight: Dp = 42.dp,
    dividerColor: Color = Color.LightGray,
    containerColor: Color = Color.LightGray,
    backgroundColor: Color = Color.White,
    containerCornerRadius: Dp = 3.dp,
    containerStrokeWidth: Dp = 1.dp,
    rowHorizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceAround,
    itemComposable: @Composable (Element, Boolean) -> Unit,
    ratingSelected: (index: Int, element: Element) -> Unit
) {
    // Starts as null, so no item is highlighted before the first tap; since matching uses ==,
    // several equal elements would all show as selected together.
    var selectedElement by remember { mutableStateOf<Element?>(null) }
    // The box is taller than the row inside it (58dp against 42dp by default), and TopStart
    // alignment leaves the extra 16dp empty below the row.
    Box(
        modifier = Modifier
            .height(containerHeight),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .height(rowViewHeight)
                .fillMaxWidth()
                .border(
                    containerStrokeWidth,
                    containerColor,
                    RoundedCornerShape(containerCornerRadius)
                ),
            horizontalArrangement = rowHorizontalArrangement,
            verticalAlignment = Alignment.Top,
        ) {
            items.forEachIndexed { index, element ->
                // Computed for each item, so it only ever holds the current item's state.
                val isSelected = element == selectedElement
                // Dividers go before every item except the first, so n items get n-1 dividers.
                if (hasDivider && index > 0) {
                    Divider(
                        modifier = Modifier
                            .height(rowViewHeight)
                            .width(1.dp),
                        color = dividerColor
                    )
                }
                // Weight 1f gives each item an equal share of the row width; the shadow elevation
                // stays 0.dp unless hasShadow is true and this item is selected.
                ItemRating(
                    modifier = Modifier
                        .weight(1f)
                        .shadow(if (hasShadow && isSelected) shadow else 0.dp)
                        .clip(provideStartAndEndRoundedCorners(index, items.size))
                        .height(rowViewHeight)
                        .clickable {
                            // Updating the state recomposes the row, so isSelected is recomputed
                            // for every item before the highlight moves; the callback then
                            // receives the tapped item's position.
                            selectedElement = element
                            ratingSelected(index, element)
                        },
                    colorControl = colorControl,
                    backgroundColor = backgroundColor,
                    isBarItem = isBarItem,
                    isSelected = isSelected,
                    contentDescription = element.label ?: ""
                ) {
                    itemComposable(element, isSelected)
                }
            }
        }
    }
}

// Rounds only the outer corners of the first and last items in the row.
private fun provideStartAndEndRoundedCorners(index: Int, size: Int): RoundedCornerShape {
    // The first-item check comes first, so with a single item (size 1, index 0) only the start
    // corners are rounded.
    return if (index == 0) {
        RoundedCornerShape(
            topStart = 3.dp,
            bottomStart = 3.dp
        )
    } else if (index == size - 1) {
        // Reached only for the last item of a row with at least two items.
        RoundedCornerShape(
            topEnd = 3.dp,
            bottomEnd = 3.dp
        )
    } else {
        // Middle items keep square corners so adjacent items join without gaps at the edges.
        RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 0.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        )
    }
}
