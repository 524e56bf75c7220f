package com.oblanor.presentation.utils.pixelcopy

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.Window

object PixelCopyUtils {

    /**
     * The bitmap matches the root view size. The event callback runs on a new background thread,
     * not the main thread, so views must not be touched there.
     */
    fun getViewBitmap(
        window: Window,
        event: (PixelCopyEvents) -> Unit
    ) {
        // Create a bitmap the size of the root view.
        val bitmap: Bitmap = Bitmap.createBitmap(
            window.decorView.rootView.width,
            window.decorView.rootView.height,
            Bitmap.Config.ARGB_8888
        )

        // Create a handler thread to offload the processing of the image.
        val handlerThread = HandlerThread("PixelCopyUtils").apply { start() }

        // Make the request to copy.
        PixelCopy.request(
            window,
            bitmap,
            { copyResult ->
                if (copyResult == PixelCopy.SUCCESS) {
                    event(PixelCopyEvents.OnCopySuccess(bitmap))
                } else {
                    event(PixelCopyEvents.OnCopyError)
                }

                // Each call starts its own thread, which ends after its single result.
                handlerThread.quitSafely()
            },
            // The result is delivered on the handler thread.
            Handler(handlerThread.looper)
        )
    }

    /**
     * Each request delivers exactly one of these events.
     */
    sealed interface PixelCopyEvents {

        data class OnCopySuccess(val bitmap: Bitmap): PixelCopyEvents

        data object OnCopyError: PixelCopyEvents

    }
}
