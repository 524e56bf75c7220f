/*
 * getSize rewrites the line's font metrics so that the image's height is centred on the text's
 * vertical middle. draw then shifts the canvas so that the image's centre lands on that same
 * middle.
 */
package de.brilero.vod.ui.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span that sits centred on the line's text instead of on its baseline.
 */
class VerticalImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fontMetricsInt: Paint.FontMetricsInt?
    ): Int {
        val rect = drawable.bounds
        if (fontMetricsInt != null) {
            val paintMetrics = paint.fontMetricsInt
            val fontHeight = paintMetrics.descent - paintMetrics.ascent
            val centerY = paintMetrics.ascent + fontHeight / 2
            // Worked example: ascent -40 and descent 10 give fontHeight 50 and centerY -15. A 30
            // px image then sets ascent and top to -30, and bottom and descent to 0.
            fontMetricsInt.ascent = centerY - rect.height() / 2
            fontMetricsInt.top = fontMetricsInt.ascent
            fontMetricsInt.bottom = centerY + rect.height() / 2
            fontMetricsInt.descent = fontMetricsInt.bottom
        }
        // The width is taken from the drawable's bounds, so setBounds must be called before the
        // span is measured.
        return rect.right
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        canvas.save()
        val paintMetrics = paint.fontMetricsInt
        val fontHeight = paintMetrics.descent - paintMetrics.ascent
        // y is the baseline. With y 100, ascent -40 and descent 10, centerY is 85, and a 30 px
        // image gets transY 70.
        val centerY = y + paintMetrics.descent - fontHeight / 2
        val transY = centerY - (drawable.bounds.bottom - drawable.bounds.top) / 2
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
