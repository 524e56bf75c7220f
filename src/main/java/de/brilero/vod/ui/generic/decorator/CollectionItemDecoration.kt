package de.brilero.vod.ui.generic.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid spacing of a collection: every item gets the vertical offset below it; the horizontal
 * offset is split between neighbouring columns so that the outer edges get none.
 */
class CollectionItemDecoration(
    private val verticalOffset: Int,
    private val horizontalOffset: Int
) : RecyclerView.ItemDecoration() {

    constructor(context: Context, verticalOffsetDimenId: Int, horizontalOffsetDimenId: Int) :
        this(
            context.resources.getDimensionPixelOffset(verticalOffsetDimenId),
            context.resources.getDimensionPixelOffset(horizontalOffsetDimenId)
        )

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = parent.getChildAdapterPosition(view).coerceAtLeast(0) % spanCount
        outRect.set(
            horizontalOffset * column / spanCount,
            0,
            horizontalOffset * (spanCount - column - 1) / spanCount,
            verticalOffset
        )
    }
}
