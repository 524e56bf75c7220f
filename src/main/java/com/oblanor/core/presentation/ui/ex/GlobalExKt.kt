/*
 * Decodes the image behind a content URI into a bitmap, picking the decoder by the device's API
 * level.
 */
package com.oblanor.core.presentation.ui.ex

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.io.FileNotFoundException
import java.io.IOException

@Throws(IOException::class)
fun handleStorageImageResult(context: Context, data: Uri): Bitmap? {
    val contentResolver = context.contentResolver
    
    // Only a missing file yields null; any other IOException reaches the caller, as the Throws
    // annotation declares to Java callers.
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // ImageDecoder replaces the deprecated MediaStore bitmap call
            val source = ImageDecoder.createSource(contentResolver, data)
            ImageDecoder.decodeBitmap(source)
        } else {
            // Below API 29 ImageDecoder is unavailable, so the older call is kept.
            @Suppress("DEPRECATION")
            MediaStore.Images.Media.getBitmap(contentResolver, data)
        }
    } catch (e: FileNotFoundException) {
        null
    }
}
