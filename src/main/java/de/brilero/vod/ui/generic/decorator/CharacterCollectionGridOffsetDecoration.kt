package de.brilero.vod.ui.generic.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.logger.Log

/**
 * A decoration that creates a grid layout with custom start and end offset
 *
 * The item width needs to be set in advance, i.e. used with GridLayoutManager
 *
 * @property horizontalOffset offset used for values on the right side and left side
 * @property verticalOffset offset used for values on the bottom
 */
class CharacterCollectionGridOffsetDecoration(
    private val horizontalOffset: Int,
    private val verticalOffset: Int,
) : RecyclerView.ItemDecoration() {

    /**
     * this constructor loads the horizontalOffset and verticalOffset from values
     */
    constructor(context: Context, itemOffsetId: Int, verticalOffsetId: Int)
        : this(
        context.resources.getDimensionPixelOffset(itemOffsetId),
        context.resources.getDimensionPixelOffset(verticalOffsetId)
    )

    private companion object {
        private val className = CharacterCollectionGridOffsetDecoration::class.java.canonicalName

    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // With no adapter, outRect keeps the values set by super.
        if (parent.adapter != null) {
            val spanCount = getSpanCount(parent)
            // -1 means the layout manager is not a grid, so no offsets are applied.
            if (spanCount != -1) {
                // Every item is assumed to take exactly one span, so its column comes from its
                // adapter position.
                val column = parent.getChildAdapterPosition(view) % spanCount

                val leftOffset = computeLeftOffset(column, spanCount)
                val rightOffset = computeRightOffset(column, spanCount)

                outRect.set(
                    leftOffset, // left
                    0, // top
                    rightOffset, // right
                    verticalOffset // bottom
                )
            }
        }
    }

    private fun getSpanCount(parent: RecyclerView): Int {
        return when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> {
                layoutManager.spanCount
            }
            else -> {
                Log.w(className, "RecyclerView is not using GridLayoutManager!")
                -1
            }
        }
    }

    /**
     * With horizontalOffset 30 and spanCount 3, left is 0, 10, 20 and right is 20, 10, 0. Each gap
     * between neighbours adds up to 30 and the outer edges get 0. Integer division rounds down.
     */
    private fun computeLeftOffset(column: Int, spanCount: Int) = horizontalOffset * column / spanCount

    private fun computeRightOffset(column: Int, spanCount: Int) = horizontalOffset * (spanCount - column - 1) / spanCount
}
