package com.oblanor.domain.constants

/**
 * Supplies color values as hex strings. All are six-digit #RRGGBB except ERROR_RED, which uses the
 * three-digit short form.
 */
internal object ColorConstants {
    const val DEFAULT_GRAY_ICON_COLOR = "#727272"
    const val ERROR_RED = "#f00"

    const val WHITE = "#FFFFFF"

    /**
     * Shade suffixes do not follow one pattern. In RED, PINK, PURPLE, INDIGO and GREEN the
     * unsuffixed color is darker than the _DARK one, while in BLUE it is lighter.
     */
    const val RED_LIGHT = "#FFCDD2"
    const val RED_DARK = "#F44336"
    const val RED = "#D32F2F"

    const val PINK_LIGHT = "#F8BBD0"
    const val PINK_DARK = "#E91E63"
    const val PINK = "#C2185B"

    const val PURPLE_LIGHT = "#D1C4E9"
    const val PURPLE_DARK = "#673AB7"
    const val PURPLE = "#512DA8"

    const val INDIGO_LIGHT = "#C5CAE9"
    const val INDIGO_DARK = "#3F51B5"
    const val INDIGO = "#303F9F"

    const val BLUE_LIGHT = "#B3E5FC"
    const val BLUE = "#03A9F4"
    const val BLUE_DARK = "#0288D1"

    const val GREEN_LIGHT = "#C8E6C9"
    const val GREEN_DARK = "#4CAF50"
    const val GREEN = "#388E3C"

    /**
     * GRAY_100 through GRAY_900 run from lightest to darkest.
     */
    const val GRAY_100 = "#F5F5F5"
    const val GRAY_200 = "#EEEEEE"
    const val GRAY_300 = "#E0E0E0"
    const val GRAY_400 = "#BDBDBD"
    const val GRAY_500 = "#9E9E9E"
    const val GRAY_600 = "#757575"
    const val GRAY_700 = "#616161"
    const val GRAY_800 = "#424242"
    const val GRAY_900 = "#121212"
}
