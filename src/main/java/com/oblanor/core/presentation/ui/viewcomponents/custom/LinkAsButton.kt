package com.oblanor.core.presentation.ui.viewcomponents.custom

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.oblanor.core.presentation.ui.compose.Typography

@Composable
fun LinkAsButton(
    text: String,
    textColor: Color,
    onClick: () -> Unit
) {

    // The part of the text wrapped in /* */ is shown as a button
    val linkPattern = "/\\*(.*?)\\*/".toRegex()
    val matchResult = linkPattern.find(text)

    if(matchResult==null){
        Text(
            text,
            style = Typography.h2(textColor)
        )
        return
    }


    val startIndex = matchResult.range.first
    val endIndex = matchResult.range.last


    val buttonText = matchResult.groupValues[1]
    val beforeText = text.substring(0, startIndex)
    // range.last is inclusive, hence the +1. For the preview text the match spans 9..16, so
    // beforeText is "You need " and buttonText is "here".
    val afterText = text.substring(endIndex + 1)


    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            beforeText,
            style = Typography.h2(textColor)
        )

        Button(
            onClick = onClick,
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)) {

            Text(
                buttonText,
                style = Typography.h2(Color.Blue)
            )
        }

        Text(
            afterText,
            style = Typography.h2(textColor)
        )
    }
}



@Preview
@Composable
private fun LinkAsButtonPreview(){
    LinkAsButton(
        text = "You need /*here*/ to click in order to open a page",
        textColor = Color.Black,
    ) {

    }
}
