/*
 * Turns a bitmap into a Base64 PNG string, returning an empty string for a null bitmap or any
 * failure.
 */
package com.oblanor.presentation.utils.ex

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

internal fun Bitmap?.convertToBase64(): String {
    val baos = try {
        this?.run {
            ByteArrayOutputStream().apply {
                // PNG is lossless, so the quality value 60 has no effect.
                compress(
                    Bitmap.CompressFormat.PNG,
                    60,
                    this
                )
            }
        }
    } catch (e: Exception) {
        // A failed compression returns an empty string.
        return ""
    }
    return try {
        baos?.run {
            Base64.encodeToString(toByteArray(), Base64.NO_WRAP)
        } ?: ""
    } catch (e: Exception) {
        ""
    }
}
