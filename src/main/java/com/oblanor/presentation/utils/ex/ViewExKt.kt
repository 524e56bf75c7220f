/*
 * Small View and Window helpers: visibility toggles, a one-shot capture of the window after its
 * next pre-draw, an insets listener that reports keyboard visibility and heights, and a
 * screen-height lookup by API level. onViewDraw hands off to runPixelCopy, which calls
 * PixelCopyUtils and turns each outcome into one bitmap-or-null callback.
 */
package com.oblanor.presentation.utils.ex

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import com.oblanor.presentation.utils.UtilsModule
import com.oblanor.presentation.utils.pixelcopy.PixelCopyUtils

private const val TAG = "ViewEx.kt"

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Hooks the root view's pre-draw, so the capture starts only once the window is about to draw and
 * the root has a laid-out size.
 */
fun Window.onViewDraw(isReady: (Bitmap?) -> Unit) {
    val root = decorView.rootView

    val vto = root.viewTreeObserver

    vto.addOnPreDrawListener(

        object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {

                // Run just once
                if (!vto.isAlive) {
                    return true
                }

                // Removing itself before posting means only the first pre-draw starts a copy.
                vto.removeOnPreDrawListener(this)

                // Posting defers the copy until after the current draw pass.
                root.post {
                    runPixelCopy(root, isReady, this@onViewDraw)
                }

                return true
            }

        }
    )
}

private fun runPixelCopy(
    view: View,
    isReady: (Bitmap?) -> Unit,
    window: Window
) {
    val width = view.width
    val height = view.height

    // A zero width or height gives null straight away, since no bitmap can be created at that
    // size.
    if (width > 0 && height > 0) {
        try {
            // The copy result arrives on the PixelCopyUtils handler thread, while the null results
            // below run on the calling thread.
            PixelCopyUtils.getViewBitmap(
                window,
            ) { event ->
                if (event == PixelCopyUtils.PixelCopyEvents.OnCopyError) {
                    isReady(null)
                    return@getViewBitmap
                }

                if (event is PixelCopyUtils.PixelCopyEvents.OnCopySuccess) {
                    isReady(event.bitmap)
                }
            }
        } catch (iae: IllegalArgumentException) {
            isReady(null)
        } catch (t: Throwable) {
            isReady(null)
        }
    } else {
        isReady(null)
    }
}

fun View?.setOnWindowInsetsListener(
    nestedScrollViewId: Int,
    viewType: ViewTypeMeasuringEvent,
    listener: (isInsetsVisible: Boolean, bottomInsetHeight: Int, realVisibleViewHeight: Int) -> Unit
) {

    // A null receiver installs nothing, and the listener is never called.
    if (this == null) { return }

    // Both branches compute the same values; Root tolerates a missing id and reports 0, while
    // NestedScrollView casts and needs the id to resolve to a NestedScrollView.
    when (viewType) {
        is ViewTypeMeasuringEvent.Root -> {
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets  ->
                val isInsetsVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime())

                val nestedScrollView = view.findViewById<View>(nestedScrollViewId)

                val rect = Rect()
                view.getWindowVisibleDisplayFrame(rect)
                val realVisibleViewHeight = rect.bottom - rect.top

                // Stores the frame's bottom and right, for example "1500 x 1080", not its height.
                UtilsModule.heightAndWidthViewPort = "${rect.bottom} x ${rect.right}"

                // Example: a 2340 px view with a visible frame from 80 to 1500 gives 1420 visible
                // and a bottom inset of 920.
                val bottomInsetHeight = view.height - realVisibleViewHeight

                listener(
                    isInsetsVisible, // is keyboard visible?
                    bottomInsetHeight, // keyboard height
                    nestedScrollView?.height?.takeIf { it > 0 } ?: 0 // visible view scaled to keyboard height
                )

                // The insets are returned as received, so nothing is consumed here.
                windowInsets
            }

        }

        is ViewTypeMeasuringEvent.NestedScrollView -> {
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets  ->
                val isInsetsVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime())

                val nestedScrollView = view.findViewById<View>(nestedScrollViewId) as NestedScrollView

                val rect = Rect()
                view.getWindowVisibleDisplayFrame(rect)
                val realVisibleViewHeight = rect.bottom - rect.top

                UtilsModule.heightAndWidthViewPort = "${rect.bottom} x ${rect.right}"

                val bottomInsetHeight = view.height - realVisibleViewHeight

                listener(
                    isInsetsVisible, // is keyboard visible?
                    bottomInsetHeight, // keyboard height
                    nestedScrollView.height.takeIf { it > 0 } ?: 0 // visible view scaled to keyboard height
                )

                windowInsets
            }
        }
    }


}

/**
 * https://developer.android.com/about/versions/11/behavior-changes-11#device-display
 * This method differs for older versions, check doc for further clarity
 */
@Suppress("DEPRECATION")
fun getDeviceScreenHeightSize(activity: FragmentActivity): Int {
    // API 30 and up read the activity's display and give 0 when it has none; older versions return
    // the default display's height.
    return if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.R)
        activity.display?.height ?: 0
    else {
        val metrics = DisplayMetrics()
        val display = activity.windowManager.defaultDisplay
        display.getRealMetrics(metrics)
        display.height
    }
}
