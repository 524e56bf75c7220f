/*
 * Draws a circular indicator in layers: a full background ring, an arc for the share of
 * totalProgress not yet reached by progress, a filled middle circle, and an optional drawable in
 * the centre. All state lives in plain fields read by onDraw, which applies the colours and stroke
 * width to the paints on every pass. Only setProgress and setDrawable request a redraw, so the
 * other setters take effect at the next draw. The two mode setters choose the ring thickness in
 * pixels and fall back to defaults based on device size when given null.
 */
package de.brilero.vod.ui.generic.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import de.brilero.vod.api.generic.helper.DeviceUtils

class CircularProgressIndicatorView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0,
): View(context, attributeSet, defStyleAttr) {
    private var drawable: Drawable? = null
    private var progress = 0f
    private var progressBackgroundColor = -0x1000000
    private var progressColor = -0x1
    private var middleCircleColor = -0x777778
    /**
     * Stroke width in pixels, shared by the background and progress paints and overwritten by the
     * mode setters.
     */
    private var strokeWidth = 20f
    private var totalProgress = 0f
    private val backgroundPaint = Paint()
    private val middleCirclePaint = Paint()
    private val progressPaint = Paint()
    private val arcRect = RectF()

    init {
        backgroundPaint.isAntiAlias = true
        backgroundPaint.strokeWidth = strokeWidth
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.isDither = true
        middleCirclePaint.isAntiAlias = true
        middleCirclePaint.style = Paint.Style.FILL
        middleCirclePaint.isDither = true
        progressPaint.isAntiAlias = true
        progressPaint.strokeWidth = strokeWidth
        progressPaint.style = Paint.Style.STROKE
        progressPaint.isDither = true
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    fun setTotalProgress(total: Float) {
        totalProgress = total
    }

    fun setMiddleCircleColor(color: Int) {
        middleCircleColor = color
    }

    fun setProgressBackgroundColor(color: Int) {
        progressBackgroundColor = color
    }

    fun setProgressColor(color: Int) {
        progressColor = color
    }

    fun setBrileroMode(pxValue: Float?) {
        // Null picks 16 on small mobiles and 20 otherwise.
        strokeWidth = pxValue ?: (if (DeviceUtils.isSmallMobile(context)) 16f else 20f)
    }

    fun setToggolinoMode(pxValue: Float?) {
        // Null picks 25 on small mobiles and 45 otherwise.
        strokeWidth = pxValue ?: (if (DeviceUtils.isSmallMobile(context)) 25f else 45f)
    }

    fun setDrawable(
        drawable: Drawable?
    ) {
        this.drawable = drawable
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        backgroundPaint.color = progressBackgroundColor
        middleCirclePaint.color = middleCircleColor
        progressPaint.color = progressColor
        backgroundPaint.strokeWidth = strokeWidth
        progressPaint.strokeWidth = strokeWidth
        // If progress exceeds the total, nothing at all is drawn for this frame.
        if (totalProgress < progress) {
            return
        }

        // The oval is inset by half the stroke so that the stroke, centred on the oval's edge,
        // stays inside the view.
        val inset = strokeWidth / 2
        // This sets left, top, right and bottom of the oval that all three arcs use. The progress
        // arc sweeps counter-clockwise from the top by the remaining share: total 10 and progress
        // 4 give -216 degrees. The filled circle is drawn last over the same oval, so it covers
        // the inner half of each stroke.
        arcRect[inset, inset, width - inset] = height - inset

        // Entire circle in background color.
        canvas.drawArc(
            /* oval = */arcRect,
            /* startAngle = */0f,
            /* sweepAngle = */360f,
            /* useCenter = */false,
            /* paint = */backgroundPaint
        )

        // Percentage of circle in progress color to indicate progress in default case. -90f indicates the
        // top of the circle to start from the top.
        canvas.drawArc(
            /* oval = */arcRect,
            /* startAngle = */-90f,
            /* sweepAngle = */-360 * (totalProgress - progress) / totalProgress,
            /* useCenter = */false,
            /* paint= */progressPaint
        )

        // Entire filled circle in middle circle color.
        canvas.drawArc(
            /* oval = */arcRect,
            /* startAngle = */0f,
            /* sweepAngle = */360f,
            /* useCenter = */true,
            /* paint= */middleCirclePaint
        )

        // Center drawable
        drawable?.let {
            // The drawable gets the middle half of the oval in each direction: an oval from 10 to
            // 110 gives a scale of 25 and bounds from 35 to 85.
            val horiz_scale = (arcRect.right - arcRect.left) / 4f
            val vert_scale = (arcRect.bottom - arcRect.top) / 4f
            it.setBounds(
                /* left = */(arcRect.left + horiz_scale).toInt(),
                /* top = */(arcRect.top + vert_scale).toInt(),
                /* right = */(arcRect.left + 3 * horiz_scale).toInt(),
                /* bottom = */(arcRect.top + 3 * vert_scale).toInt()
            )
            it.draw(canvas)
        }
    }
}
