/*
 * Captures a window's current pixels into a full-size ARGB_8888 bitmap with PixelCopy and reports
 * the outcome through a callback as a PixelCopyEvents value. Each call starts its own handler
 * thread, receives the result on it, then stops it.
 */
package com.oblanor.android_sdk_web.core.pixelcopy

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.Window

internal object PixelCopyUtils {
    fun getViewBitmap(
        window: Window,
        event: (PixelCopyEvents) -> Unit,
    ) {
        // Size comes from the decor root view; a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(
            window.decorView.rootView.width, window.decorView.rootView.height,
            Bitmap.Config.ARGB_8888
        )

        // Create a handler thread to offload the processing of the image.
        val handlerThread = HandlerThread("PixelCopyUtils")
        handlerThread.start()

        PixelCopy.request(
            window, bitmap,
            {
                // Runs on the handler thread, so the event callback is invoked off the main
                // thread.
                when (it) {
                    PixelCopy.SUCCESS -> event(PixelCopyEvents.OnCopySuccess(bitmap))
                    else -> event(PixelCopyEvents.OnCopyError)
                }
                // Quit after the event is delivered so the thread ends once its single result is
                // handled.
                handlerThread.quitSafely()
            }, Handler(handlerThread.looper)
        )
    }

    sealed interface PixelCopyEvents {
        data class OnCopySuccess(val bitmap: Bitmap) : PixelCopyEvents

        object OnCopyError : PixelCopyEvents
    }
}
