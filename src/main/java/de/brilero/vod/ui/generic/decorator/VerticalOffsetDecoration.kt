package de.brilero.vod.ui.generic.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical list spacing: every item gets the vertical offset on its top and, where given, the
 * horizontal offset on its left and right.
 */
open class VerticalOffsetDecoration(
    private val verticalOffset: Int,
    private val horizontalOffset: Int = 0
) : RecyclerView.ItemDecoration() {

    constructor(context: Context, verticalOffsetDimenId: Int) :
        this(context.resources.getDimensionPixelOffset(verticalOffsetDimenId))

    constructor(context: Context, verticalOffsetDimenId: Int, horizontalOffsetDimenId: Int) :
        this(
            context.resources.getDimensionPixelOffset(verticalOffsetDimenId),
            context.resources.getDimensionPixelOffset(horizontalOffsetDimenId)
        )

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontalOffset, verticalOffset, horizontalOffset, 0)
    }
}
