package de.brilero.vod.ui.generic.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing between the items of a multi-item editorial module laid out in a column (phones): every
 * item but the first gets the offset on its top.
 */
class MultiModuleVerticalOffsetDecoration(context: Context, itemOffsetDimenId: Int) : RecyclerView.ItemDecoration() {

    private val itemOffset = context.resources.getDimensionPixelOffset(itemOffsetDimenId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(0, if (position > 0) itemOffset else 0, 0, 0)
    }
}
