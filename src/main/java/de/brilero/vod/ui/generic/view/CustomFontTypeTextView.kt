/*
 * Draws text in customTextColor by letting the normal TextView pass draw everything with
 * transparent text, then painting each layout line again on top. That second pass uses the view's
 * own paint set to customTextColor. Setting customTextColor only stores the colour and requests a
 * redraw.
 */
package de.brilero.vod.ui.generic.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CustomFontTypeTextView : AppCompatTextView {
    var customTextColor: Int = Color.BLACK
        set(color) {
            field = color
            invalidate()
        }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    override fun onDraw(canvas: Canvas) {
        val textPaint = paint
        // Hides the text that TextView draws, so only the manual pass below makes it visible.
        setTextColor(Color.TRANSPARENT)
        super.onDraw(canvas)
        textPaint.color = customTextColor
        val l = layout
        if (l != null) {
            val text = text.toString()
            for (i in 0 until l.lineCount) {
                val line = text.substring(l.getLineStart(i), l.getLineEnd(i))
                // Line positions come from the layout, shifted by the total padding so the text
                // lands where TextView would place it.
                val left = l.getLineLeft(i)
                val baseline = l.getLineBaseline(i)
                canvas.drawText(
                    line,
                    (left + totalPaddingLeft).toFloat(),
                    (baseline + totalPaddingTop).toFloat(),
                    textPaint
                )
            }
        }
    }

    @Deprecated("Use @customTextColor instead")
    override fun setTextColor(color: Int) {
        super.setTextColor(color)
    }

    @Deprecated("Use customTextColor instead")
    override fun setTextColor(colors: ColorStateList?) {
        super.setTextColor(colors)
    }
}
