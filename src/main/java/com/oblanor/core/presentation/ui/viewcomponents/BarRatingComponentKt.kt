package com.oblanor.core.presentation.ui.viewcomponents

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.oblanor.core.presentation.ui.compose.openSansFontFamily
import com.oblanor.core.presentation.ui.compose.textGray
import com.oblanor.domain.models.submodels.Element

// Renders the label of a bar rating element, white when highlighted
internal val barRatingElementLabel: @Composable (Element, Boolean) -> Unit =
    @Composable { element: Element, isHighlighted: Boolean ->
        Text(
            text = element.label ?: "",
            color = if (isHighlighted) {
                Color.White
            } else {
                // Unhighlighted labels use the shared gray. A missing label still renders, as an
                // empty Text, rather than being skipped.
                textGray
            },
            fontSize = 16.sp,
            fontFamily = openSansFontFamily
        )
    }
