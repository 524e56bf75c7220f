/*
 * Converts dp to pixels with the display metrics; 50dp at density 2 is 100px.
 */
package com.oblanor.core.presentation.ui.ex

import android.content.Context
import android.util.TypedValue

internal fun Context.convertDpToPx(dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
}
