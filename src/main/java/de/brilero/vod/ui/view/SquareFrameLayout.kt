/*
 * Makes the view square by passing one of its own measure specs to the superclass for both width
 * and height.
 */
package de.brilero.vod.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import de.brilero.vod.ui.R

/**
 * A frame that is always square: its width sets its height, or with `is_horizontal` its height
 * sets its width.
 */
class SquareFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read once from XML attributes. A view built in code without attrs stays in width-driven
     * mode.
     */
    private var isHorizontal = false

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout, defStyleAttr, 0)
            isHorizontal = typedArray.getBoolean(R.styleable.SquareFrameLayout_is_horizontal, false)
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isHorizontal) {
            // For example, a height spec of exactly 200 px gives a 200×200 view, whatever the
            // width spec is.
            super.onMeasure(heightMeasureSpec, heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }
    }
}
