package com.oblanor.core.presentation.ui.viewcomponents.custom

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview

import com.oblanor.core.presentation.ui.compose.Typography

@Composable
fun Link(
    text: String,
    textColor: Color,
    onLinkClick: (String) -> Unit,
) {
    val annotatedString = buildAnnotatedString {
        // The lazy group keeps two links in one string separate; an unclosed marker stays plain
        // text.
        val regex = Regex("/\\*(.*?)\\*/")
        val matches = regex.findAll(text)
        var currentIndex = 0

        for (match in matches) {
            // Add plain text before the link
            val startIndex = match.range.first
            // range.last is inclusive, so a match over 9..16 resumes copying at 17.
            val endIndex = match.range.last + 1
            val urlText = match.groupValues[1]

            append(text.substring(currentIndex, startIndex))

            // Add the link text
            val linkTextStart = length
            append(urlText)
            val linkTextEnd = length
            addStyle(SpanStyle(color = Color.Blue, textDecoration = TextDecoration.Underline), linkTextStart, linkTextEnd)
            addStringAnnotation(tag = "LINK", annotation = urlText, start = linkTextStart, end = linkTextEnd)

            currentIndex = endIndex
        }

        // Add any remaining plain text after the last match
        if (currentIndex < text.length) {
            append(text.substring(currentIndex))
        }
    }

    // Taps outside any LINK span match no annotation and do nothing.
    ClickableText(
        text = annotatedString,
        style = Typography.h2(textColor),
        onClick = { offset ->
            annotatedString.getStringAnnotations(tag = "LINK", start = offset, end = offset)
                .firstOrNull()?.let { annotation ->
                    onLinkClick(annotation.item)
                }
        }
    )
}

@Preview
@Composable
private fun LinkPreview() {
    Link("You need /*here*/ to click in order to open a page", Color.Black) { }
}
