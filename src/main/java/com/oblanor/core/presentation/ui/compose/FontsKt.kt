/*
 * Builds Compose font families from bundled font resources: one holding the icon glyph font, and
 * one that maps normal and bold weights to separate regular and bold files.
 */
package com.oblanor.core.presentation.ui.compose

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.oblanor.core.presentation.ui.R

val fontAwesomeFamily = FontFamily(
    Font(R.font.font_awesome, FontWeight.Normal)
)

val openSansFontFamily = FontFamily(
    Font(R.font.opensans_regular, FontWeight.Normal),
    Font(R.font.opensans_bold, FontWeight.Bold)
)
