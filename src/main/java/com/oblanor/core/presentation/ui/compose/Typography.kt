/*
 * Text styles are built on each call, so callers supply the color while size stays 14sp in the
 * shared family.
 */
package com.oblanor.core.presentation.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

object Typography {
    fun h2(color: Color) = TextStyle(
        color = color,
        fontSize = 14.sp,
        fontFamily = openSansFontFamily,
    )
}
