/*
 * Holds colours as hex strings in compile-time constants, grouped per hue into base, _LIGHT and
 * _DARK variants, plus grays and text colours.
 */
package com.oblanor.android_sdk_web.domain.constants

internal object ColorConstants {
    const val WHITE = "#FFFFFF"
    const val RED = "#D32F2F"
    const val RED_LIGHT = "#FFCDD2"
    const val RED_DARK = "#F44336"
    const val PINK = "#C2185B"
    const val PINK_LIGHT = "#F8BBD0"
    const val PINK_DARK = "#E91E63"
    const val PURPLE_LIGHT = "#D1C4E9"
    const val PURPLE = "#512DA8"
    const val PURPLE_DARK = "#673AB7"
    const val BLUE = "#03A9F4"
    const val BLUE_LIGHT = "#B3E5FC"
    const val BLUE_DARK = "#0288D1"
    const val GREEN = "#388E3C"
    const val GREEN_LIGHT = "#C8E6C9"
    const val GREEN_DARK = "#4CAF50"
    const val INDIGO = "#303F9F"
    const val INDIGO_LIGHT = "#C5CAE9"
    const val INDIGO_DARK = "#3F51B5"
    /**
     * Three-digit shorthand, unlike the six-digit values around it, so whatever parses it must
     * accept that form.
     */
    const val ERROR_RED = "#f00"
    const val GRAY_200 = "#EEEEEE"
    const val GRAY_300 = "#E0E0E0"
    const val GRAY_400 = "#BDBDBD"
    const val TEXT_COLOR_BLACK = "#212121"
    const val TEXT_COLOR_GRAY = "#616161"
    const val DEFAULT_GRAY_ICON_COLOR = "#727272"
}
