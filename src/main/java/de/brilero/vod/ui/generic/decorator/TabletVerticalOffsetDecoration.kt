package de.brilero.vod.ui.generic.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Tablet spacing of a vertical stripe shown in columns: right and bottom offset for every item,
 * none on the top or left.
 */
class TabletVerticalOffsetDecoration(context: Context, itemOffsetDimenId: Int) : RecyclerView.ItemDecoration() {

    private val itemOffset = context.resources.getDimensionPixelOffset(itemOffsetDimenId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, itemOffset, itemOffset)
    }
}
