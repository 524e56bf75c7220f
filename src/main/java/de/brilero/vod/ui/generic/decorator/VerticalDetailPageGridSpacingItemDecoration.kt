package de.brilero.vod.ui.generic.decorator

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing decorator for a grid with a fixed span count; the spacing is given in pixels and can
 * be included for the outer edges or only for in-between items
 *
 * @property spanCount the number of columns in the grid
 * @property spacing the amount of space to be added to the item
 * @property includeEdge whether to add spacing to edge items
 * @property includeBottomEdge whether to add spacing to the bottom items
 */
class VerticalDetailPageGridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val includeBottomEdge: Boolean
) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        val totalItemCount = state.itemCount

        // The last spanCount positions count as bottom items. With 10 items and span 3, that is
        // positions 7, 8 and 9.
        if (includeBottomEdge && position >= totalItemCount - spanCount) {
            outRect.bottom = spacing
        } else {
            outRect.bottom = 0
        }

        if (includeEdge) {
            // With spacing 30 and span 3, left is 30, 20, 10 and right is 10, 20, 30. Inner gaps
            // add up to 30 and the outer edges keep 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) {
                outRect.top = spacing
            }
            // With includeEdge every item gets bottom spacing, which overrides the
            // includeBottomEdge result above.
            outRect.bottom = spacing
        } else {
            // With spacing 30 and span 3, left is 0, 10, 20 and right is 20, 10, 0, so the outer
            // edges get none.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Only rows after the first get top spacing.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
