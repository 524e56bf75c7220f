package de.brilero.vod.ui.generic.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal stripe spacing: every item but the first gets the offset on its left, so the gap
 * lies only between neighbours.
 */
open class HorizontalOffsetDecoration(private val itemOffset: Int) : RecyclerView.ItemDecoration() {

    constructor(context: Context, itemOffsetDimenId: Int) :
        this(context.resources.getDimensionPixelOffset(itemOffsetDimenId))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(if (position > 0) itemOffset else 0, 0, 0, 0)
    }
}
