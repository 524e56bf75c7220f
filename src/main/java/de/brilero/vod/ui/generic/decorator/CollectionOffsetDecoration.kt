package de.brilero.vod.ui.generic.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid spacing of an unlimited-items module: the offset is split between neighbouring columns and
 * put below each item.
 *
 * @property includeEdge whether the outer columns also get the offset on their outer side
 * @property isTablet tablets also get the offset on top of the first row
 */
class CollectionOffsetDecoration(
    context: Context,
    private val includeEdge: Boolean,
    private val isTablet: Boolean,
    itemOffsetDimenId: Int
) : RecyclerView.ItemDecoration() {

    private val itemOffset = context.resources.getDimensionPixelOffset(itemOffsetDimenId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view).coerceAtLeast(0)
        val column = position % spanCount
        if (includeEdge) {
            outRect.left = itemOffset - column * itemOffset / spanCount
            outRect.right = (column + 1) * itemOffset / spanCount
        } else {
            outRect.left = column * itemOffset / spanCount
            outRect.right = itemOffset - (column + 1) * itemOffset / spanCount
        }
        outRect.top = if (isTablet && position < spanCount) itemOffset else 0
        outRect.bottom = itemOffset
    }
}
