/*
 * Draws a square outline whose filled part grows clockwise from the top centre in proportion to
 * progress out of a maximum. onSizeChanged builds the outline path and measures its length.
 * setProgress turns the progress ratio into a dash pattern on the progress paint, and onDraw
 * strokes that dash over the full background outline.
 */
package de.brilero.vod.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import de.brilero.vod.ui.R
import kotlin.ranges.coerceIn

class SquareProgressView(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val path = Path()
    private val pathMeasure = PathMeasure()

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Never below 1, so the percentage division cannot divide by zero.
     */
    private var maxProgress = 1
    private var progress = 0
    /**
     * Zero until the first size change, so progress set earlier draws nothing until onSizeChanged
     * applies it again.
     */
    private var pathLength = 0f

    init {
        val strokeWidth = context.resources.getDimensionPixelSize(R.dimen.square_progress_bar_stroke_width).toFloat()

        progressPaint.apply {
            color = Color.BLUE
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
        }

        backgroundPaint.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
        }
    }

    fun setColors(@ColorInt backgroundColor: Int, @ColorInt progressColor: Int) {
        backgroundPaint.color = backgroundColor
        progressPaint.color = progressColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, backgroundPaint)
        canvas.drawPath(path, progressPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Square outline inset by half the stroke width, traced clockwise from the top center back to it
        path.reset()
        // With w = h = 100 and a 4 px stroke, the inset is 2, the edges sit at 2 and 98, and the
        // measured length is 48 + 96 + 96 + 96 + 48 = 384. left also serves as the top edge
        // because both equal the inset.
        val inset = progressPaint.strokeWidth / 2
        val left = 0f + inset
        val right = w.toFloat() - inset
        val bottom = h.toFloat() - inset

        val centerX = (left + right) / 2f
        path.moveTo(centerX, left)
        path.lineTo(right, left)
        path.lineTo(right, bottom)
        path.lineTo(left, bottom)
        path.lineTo(left, left)
        path.lineTo(centerX, left)

        pathMeasure.setPath(path, false)
        pathLength = pathMeasure.length

        setProgress(this.progress)
    }

    fun setMaxProgress(max: Int) {
        maxProgress = if (max <= 0) 1 else max
        setProgress(this.progress)
    }

    fun setProgress(progress: Int) {
        // The raw value is kept unclamped, so a later setMaxProgress can scale it against the new
        // maximum.
        this.progress = progress

        // For progress 30 of 120 this gives 3000 / 120 = 25 percent, a 96 px dash on a 384 px
        // path; values above the maximum clamp to 100 percent.
        val progressPercent = (progress.coerceIn(0, maxProgress) * 100).toFloat() / maxProgress

        // The progress is drawn as a single dash along the outline, followed by a gap covering the rest
        val dashLength = (pathLength * progressPercent) / 100
        // A gap as long as the whole path keeps the dash from repeating within one lap.
        val dashGap = pathLength

        progressPaint.pathEffect = DashPathEffect(floatArrayOf(dashLength, dashGap), 0f)
        invalidate()
    }
}
