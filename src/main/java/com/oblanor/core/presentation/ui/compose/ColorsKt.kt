/*
 * Shared Compose colors, given as fully opaque 32-bit ARGB values.
 */
package com.oblanor.core.presentation.ui.compose

import androidx.compose.ui.graphics.Color

val textGray = Color(0xFF616161)

val gray400 = Color(0xFFBDBDBD)

val oblanorBlue = Color(0xFF03A9F4)
