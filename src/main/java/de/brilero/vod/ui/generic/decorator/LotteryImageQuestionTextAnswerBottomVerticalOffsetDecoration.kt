/*
 * Gives each text answer of an image question a bottom gap, read once from a dimension resource,
 * except the last answer; offsets are asked for per view while the list lays out.
 */
package de.brilero.vod.ui.generic.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing below each text answer of an image question; the last answer gets none.
 */
class LotteryImageQuestionTextAnswerBottomVerticalOffsetDecoration(context: Context, itemOffsetDimenId: Int) :
    RecyclerView.ItemDecoration() {

    private val itemOffset = context.resources.getDimensionPixelOffset(itemOffsetDimenId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With no adapter this is -1, the same value as RecyclerView.NO_POSITION; with four
        // answers it is 3, so answers 0 to 2 get the gap.
        val lastItemPosition = (parent.adapter?.itemCount ?: 0) - 1
        // Only the bottom edge is set, so neighbouring answers are separated once and nothing is
        // added above the first.
        outRect.set(0, 0, 0, if (position != lastItemPosition) itemOffset else 0)
    }
}
