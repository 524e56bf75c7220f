/*
 * Small helpers that turn hex strings, color resources and state-to-color pairs into color ints or
 * a ColorStateList.
 */
package com.oblanor.presentation.utils.ex

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.ColorRes

/**
 * parseColor throws IllegalArgumentException on text it cannot parse.
 */
internal fun getColorFromHexString(colorString: String): Int =
    Color.parseColor(colorString)

internal fun getColorResource(context: Context, @ColorRes resId: Int): Int =
    context.getColor(resId)

internal fun colorStateListOf(
    vararg mapping: Pair<IntArray, Int>
): ColorStateList {
    // Because unzip keeps each state array at the same index as its color, every state set stays
    // matched with its color.
    val (is2D, colors) = mapping.unzip()
    return ColorStateList(is2D.toTypedArray(), colors.toIntArray())
}
