/*
 * Encodes a nullable Bitmap as PNG, then as single-line Base64, giving an empty string for null
 * input or any exception.
 */
package com.oblanor.android_sdk_web.core.ex

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

internal fun Bitmap?.convertToBase64(): String {
    var encodedImage: String? = null
    if (this != null) {
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 60 has no effect.
            this.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream)
            encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP)
        } catch (e: Exception) {
            return ""
        }
    }
    return encodedImage ?: ""
}
