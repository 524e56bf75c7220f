/*
 * Provides view visibility helpers, inset-driven layout measurements, device screen height and
 * window screenshots. The inset listener reports keyboard visibility, the gap between the root
 * view and the visible window frame, and the web view height. On every dispatch it also stores the
 * frame size in UtilsModule. The screenshot helper turns PixelCopyUtils events into a nullable
 * Bitmap callback.
 */
package com.oblanor.android_sdk_web.core.ex

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import com.oblanor.android_sdk_web.R
import com.oblanor.android_sdk_web.core.pixelcopy.PixelCopyUtils
import com.oblanor.android_sdk_web.ui.webview.ScrollableWebView
import com.oblanor.manualdi.UtilsModule

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * GONE also removes the view from layout, unlike INVISIBLE.
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * This function is responsible to detect change in view insets
 */
internal fun View?.setOnWindowInsetsListener(
    viewType: ViewTypeMeasuringEvent,
    listener: (Boolean, Int, Int) -> Unit
) {
    if (this == null) return
    // The two branches differ only in the type that the R.id.webView lookup is cast to. Any other
    // viewType registers no listener.
    if (viewType == ViewTypeMeasuringEvent.NestedScrollView) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val isKeyboardShowing = insets.isVisible(WindowInsetsCompat.Type.ime())
            val webView = v.findViewById<View>(R.id.webView) as NestedScrollView
            val r = Rect()
            v.getWindowVisibleDisplayFrame(r)
            val screenHeight = r.bottom - r.top
            UtilsModule.setHeightAndWidthViewPort("${r.bottom} x ${r.right}")
            // Example: a root 2000 px tall with a visible frame from 80 to 1200 gives screenHeight
            // 1120 and heightDiff 880. With right at 1080, the stored viewport is "1200 x 1080".
            val heightDiff = v.height - screenHeight
            // A web view not yet laid out has height 0, and any non-positive height is reported as
            // 0.
            val webViewHeight = webView.height.takeIf { it > 0 }
            listener.invoke(
                isKeyboardShowing,
                heightDiff,
                webViewHeight ?: 0
            )
            // The insets are returned unchanged, so this listener does not consume them.
            insets
        }
    } else if (viewType == ViewTypeMeasuringEvent.Root) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val isKeyboardShowing = insets.isVisible(WindowInsetsCompat.Type.ime())
            val webView = v.findViewById<View>(R.id.webView) as ScrollableWebView
            val r = Rect()
            v.getWindowVisibleDisplayFrame(r)
            val screenHeight = r.bottom - r.top
            UtilsModule.setHeightAndWidthViewPort("${r.bottom} x ${r.right}")
            val heightDiff = v.height - screenHeight
            val webViewHeight = webView.height.takeIf { it > 0 }
            listener.invoke(
                isKeyboardShowing,
                heightDiff,
                webViewHeight ?: 0
            )
            insets
        }
    }
}

/**
 * @return screen height
 */
fun getDeviceScreenHeightSize(activity: FragmentActivity):Int{

    val screenHeight:Int
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val display = activity.display
        // From API 30 the display comes from the activity and may be null, which gives 0.
        val metrics = display?.height
        screenHeight = metrics ?: 0
    }else{
        val metrics = DisplayMetrics()
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        display.getRealMetrics(metrics)
        val height = display.height
        screenHeight = height
    }
    return screenHeight
}


fun Window.onViewDraw(
    isReady: (Bitmap?) -> Unit
) {
   try {
       // post runs the capture later from the view's message queue, so the try covers only the
       // posting and not the capture.
       decorView.rootView.post {
           PixelCopyUtils.getViewBitmap(this) { event ->
               when (event) {
                   PixelCopyUtils.PixelCopyEvents.OnCopyError -> {
                       logging("ViewEx.kt", "Error while getting the screenshot through PixelCopy API.")
                       // Both failure routes pass null, so callers must handle a missing bitmap.
                       isReady.invoke(null)
                   }
                   is PixelCopyUtils.PixelCopyEvents.OnCopySuccess -> {
                       isReady.invoke(event.bitmap)
                   }
               }
           }
       }
   }catch (ex:Exception){
       logging("ViewEx.kt","Error(handled) while getting screenshot bitmap through PixelCopy, check stacktrace.")
       ex.printStackTrace(); isReady(null)
   }
}
