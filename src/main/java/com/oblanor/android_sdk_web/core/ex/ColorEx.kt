/*
 * Resolves color ints from resource IDs or hex strings; parseColor throws on malformed strings.
 */
package com.oblanor.android_sdk_web.core.ex

import android.content.Context
import android.graphics.Color

internal fun getColorResource(context: Context, resId: Int): Int {
    return context.getColor(resId)
}

internal fun getColorFromHexString(colorString: String): Int {
   return  Color.parseColor(colorString)
}
