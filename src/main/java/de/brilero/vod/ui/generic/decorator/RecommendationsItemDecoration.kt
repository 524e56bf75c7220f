package de.brilero.vod.ui.generic.decorator

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Offsets of the player's recommendation row, in pixels: the first item gets firstItemOffset on its
 * left, the others startOffset; every item gets the top and bottom offsets.
 */
class RecommendationsItemDecoration(
    private val firstItemOffset: Int,
    private val startOffset: Int,
    private val topOffset: Int,
    private val bottomOffset: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(if (position == 0) firstItemOffset else startOffset, topOffset, 0, bottomOffset)
    }
}
