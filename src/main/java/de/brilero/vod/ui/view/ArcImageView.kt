/*
 * Clips an image view so that its top edge is a curved arc whose depth in pixels comes from the
 * arcHeight attribute or from setArcHeight. With a depth of 0 the clip is the full rectangle.
 */
package de.brilero.vod.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import de.brilero.vod.ui.R

class ArcImageView @JvmOverloads constructor(context: Context,
                   attrs: AttributeSet? = null,
                   defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "ArcImageView"
    }

    /**
     * Pixel depth of the arc, read once from the layout attributes and 0 when the attribute is
     * absent.
     */
    private var mArcHeight = 0
    init {
        val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ArcImageView)
        mArcHeight = typedArray.getDimensionPixelSize(R.styleable.ArcImageView_arcHeight, 0)
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Clip the image to a shape whose top edge is an upward curved arc
        val path = Path()
        path.moveTo(0f, mArcHeight.toFloat())
        // The control point lies at minus the arc height, so the curve's middle reaches y = 0: for
        // a height of 40 the sides start at y = 40 and the centre rises to y = 0.
        path.quadTo(
            width.toFloat() / 2f,
            0f - mArcHeight,
            width.toFloat(),
            mArcHeight.toFloat())
        path.lineTo(width.toFloat(), height.toFloat())
        path.lineTo(0f, height.toFloat())
        // The clip is set before super.onDraw, so the image is drawn only inside the path.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    fun setArcHeight(height: Int) {
        mArcHeight = height
        // Redraws so that the new height takes effect.
        invalidate()
    }
}
