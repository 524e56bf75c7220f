/*
 * Sizes itself to a video aspect ratio following the AspectRatioFrameLayout resize modes, and
 * accepts touches only inside a fixed L-shaped region. Every touch is intercepted before children
 * see it, scaled into a 1280×720 reference space and given default view handling only inside the
 * L-shape. Changing resizeMode or the ratio requests layout, after which onMeasure resizes and
 * records the ratios in a posted runnable.
 */
package de.cyletra.vp2gen.zenvotor.model

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Path
import android.graphics.Region
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

import kotlin.math.abs

class NonLinearAdContainerFrameLayout
(context: Context) : FrameLayout(context) {

    // view property that controls the resizing mode of the views
    var resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        set(resizeMode) {
            field = resizeMode
            requestLayout()
        }

    // view property that controls the aspect ratio, which uses the following calculation:
    // aspectRatio = (width / height)
    private var videoAspectRatio = 0.0f

    /**
     * L-shaped ad path.
     */
    private val lShapePath: Path
    private val lShapeRegion: Region

    // Coalesces per-measure ratio updates into at most one pending post.
    private val aspectRatioUpdateDispatcher = AspectRatioUpdateDispatcher()

    // Polygon in a fixed 1280×720 space: a 285-wide strip down the left edge joined to a 160-tall
    // band along the bottom; touch tests use the region clipped to that rectangle.
    init {
        lShapePath = Path()
        lShapePath.moveTo(0f, 0f)
        lShapePath.lineTo(0f, 720f);
        lShapePath.lineTo(1280f, 720f);
        lShapePath.lineTo(1280f, 560f);
        lShapePath.lineTo(285f, 560f);
        lShapePath.lineTo(285f, 0f);
        lShapePath.close();
        lShapeRegion = Region();
        lShapeRegion.setPath(
            lShapePath,
            Region(
                0, 0, 1280, 720
            )
        )
    }

    // Requests layout only when the ratio actually changes; zero or negative values disable
    // resizing in onMeasure.
    fun setAspectRatio(widthHeightRatio: Float) {
        if (videoAspectRatio != widthHeightRatio) {
            videoAspectRatio = widthHeightRatio
            requestLayout()
        }
    }

    // Returning true routes every touch to this view's onTouchEvent, so children never receive
    // touch events.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val size = Pair(measuredWidth.toFloat(), measuredHeight.toFloat())

        if (event != null) {
            // Example: on a 640×360 view a touch at (100, 300) scales to (200, 600), inside the
            // bottom band.
            val x =  event.x * (1280 / size.first)
            val y =  event.y * (720 / size.second)

            if(lShapeRegion.contains(x.toInt(),y.toInt())){
                return super.onTouchEvent(event)
            }
        }

        // Touches outside the L-shape, or a null event, are reported as unhandled.
        return false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (videoAspectRatio <= 0) {
            // Aspect ratio not set.
            return
        }

        var width = measuredWidth
        var height = measuredHeight
        val viewAspectRatio = width.toFloat() / height
        // Positive when the video is wider than the view; e.g. a 16:9 video in a 1000×1000 view
        // gives 1.778 / 1.0 - 1 ≈ 0.78.
        val aspectDeformation: Float = videoAspectRatio / viewAspectRatio - 1
        // Within 1% the size from super.onMeasure is kept unchanged.
        if (abs(aspectDeformation.toDouble()) <= 0.01f) {
            aspectRatioUpdateDispatcher.scheduleUpdate(
                videoAspectRatio, viewAspectRatio,
                false
            )
            // We're within the acceptable range.
            return
        }
        // FIT shrinks the longer side, FIXED_WIDTH keeps width, FIXED_HEIGHT keeps height, ZOOM
        // grows the shorter side; any other mode keeps the measured size.
        when (resizeMode) {
            // Continuing the example, FIT keeps width 1000 and sets height to 1000 / 1.778 = 562.
            AspectRatioFrameLayout.RESIZE_MODE_FIT -> if (aspectDeformation > 0) {
                height = (width.toFloat() / videoAspectRatio).toInt()
            } else {
                width = (height * videoAspectRatio).toInt()
            }
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH -> height = (width.toFloat() / videoAspectRatio).toInt()
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT -> width = (height * videoAspectRatio).toInt()
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM -> if (aspectDeformation > 0) {
                width = (height * videoAspectRatio).toInt()
            } else {
                height = (width.toFloat() / videoAspectRatio).toInt()
            }
            else -> {}
        }
        aspectRatioUpdateDispatcher.scheduleUpdate(
            videoAspectRatio, viewAspectRatio,
            true
        )
        // Measures again with exact specs so the view and its children take the adjusted size.
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
    }

    private inner class AspectRatioUpdateDispatcher : Runnable {
        private var targetAspectRatio = 0f
        private var naturalAspectRatio = 0f
        private var aspectRatioMismatch = false
        private var isScheduled = false
        fun scheduleUpdate(
            targetAspectRatio: Float, naturalAspectRatio: Float,
            aspectRatioMismatch: Boolean
        ) {
            this.targetAspectRatio = targetAspectRatio
            this.naturalAspectRatio = naturalAspectRatio
            this.aspectRatioMismatch = aspectRatioMismatch
            // Calls made before the runnable runs only overwrite the stored values.
            if (!isScheduled) {
                isScheduled = true
                post(this)
            }
        }

        override fun run() {
            // Only clears the flag, letting the next scheduleUpdate post again.
            isScheduled = false
        }
    }
}
