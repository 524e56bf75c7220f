/*
 * Holds an inflated label layout and paints a filled gray upward triangle over it as a pointer.
 * setText changes the label, and shouldDrawArrow stores whether the triangle is shown and where
 * its tip sits horizontally. onDraw reads that stored state and rebuilds the triangle from the
 * measured width on every draw.
 */
package com.oblanor.core.presentation.ui.viewcomponents.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.LabelTextComponentBinding

class LabelTextViewComponent(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(
    context,
    attributeSet
) {

    private val binding =
        LabelTextComponentBinding.inflate(LayoutInflater.from(context), this, true)

    private val arrowPaint = Paint().apply {
        color = resources.getColor(R.color.oblanor_gray)
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val path = Path().apply {
    }

    private var drawArrow = true
    private var arrowX = 0F
    private var arrowY = 0F;


    init{
        // A ConstraintLayout skips onDraw by default, so without this the triangle would never be
        // painted.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!drawArrow) return
        val measuredWidth = measuredWidth.toFloat()
        val measuredHeight = measuredHeight.toFloat()

        // Narrow views get a relatively larger arrow
        val arrowHeight = if(measuredWidth<100f)measuredWidth * .20F else  measuredWidth * .05F
        arrowY = measuredHeight * 0F

        // Upward-pointing triangle with its tip at (arrowX, arrowY)
        path.reset()
        // The tip is at the top edge because arrowY is always 0. A view 80 wide gives a height of
        // 16, so the base runs from arrowX-16 to arrowX+16 at y=16.
        path.moveTo(arrowX - arrowHeight, arrowY + arrowHeight)
        path.lineTo(arrowX + arrowHeight, arrowY + arrowHeight)
        path.lineTo(arrowX , arrowY)
        path.close()
        canvas.drawPath(path, arrowPaint)
    }

    fun setText(labelText: String){
        // An empty string is ignored, so the previous label stays.
        if(labelText.isNotEmpty()) {
            binding.tvLabelText.text = labelText
            requestLayout()
        }
    }

    fun shouldDrawArrow(drawArrow: Boolean, arrowX: Float){
        this.drawArrow = drawArrow
        this.arrowX = arrowX

        invalidate()
    }

    fun reset(){
        // Clears the path's contours.
        path.reset()
        invalidate()
    }
}
