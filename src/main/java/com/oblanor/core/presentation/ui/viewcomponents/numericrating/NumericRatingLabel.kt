/*
 * Draws an element's label as plain text whose colour shows selection: white when selected, the
 * shared gray text colour otherwise.
 */
package com.oblanor.core.presentation.ui.viewcomponents.numericrating

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.oblanor.core.presentation.ui.compose.textGray
import com.oblanor.domain.models.submodels.Element

@Composable
internal fun numericRatingLabel(
    element: Element,
    selected: Boolean
) {
    val label = element.label
    // A null label renders as empty text rather than skipping the Text call.
    Text(
        text = label ?: "",
        color = if (selected) Color.White else textGray
    )
}
