package de.brilero.vod.ui.generic.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the profiles shown in a row: every profile but the first gets the offset on its left.
 */
class ProfileItemOffsetDecoration(context: Context, itemOffsetDimenId: Int) : RecyclerView.ItemDecoration() {

    private val itemOffset = context.resources.getDimensionPixelOffset(itemOffsetDimenId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(if (position > 0) itemOffset else 0, 0, 0, 0)
    }
}
