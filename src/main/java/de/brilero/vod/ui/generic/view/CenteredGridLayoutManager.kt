/*
 * Extends GridLayoutManager so that, after each layout pass, every visible row is shifted
 * horizontally to sit centred in the padded width. centerRows walks the attached children in order
 * and starts a new row whenever the decorated top changes. It hands each group to centerRow, which
 * measures the row including the gaps and moves all its views by one offset.
 */
package de.brilero.vod.ui.generic.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

open class CenteredGridLayoutManager(
    context: Context, spanCount: Int,
) : GridLayoutManager(context, spanCount) {
    fun centerRows() {
        // There is nothing to centre without children or with a single span.
        if (childCount == 0 || spanCount <= 1) {
            return
        }
        val rowViews: MutableList<View> = ArrayList()
        // MIN_VALUE matches no real top, so the first child always opens a row; centerRow ignores
        // the empty group passed before it.
        var currentRowTop = Integer.MIN_VALUE
        for (i in 0 until childCount) {
            val child: View = getChildAt(i) ?: continue
            val top: Int = getDecoratedTop(child)
            if (top != currentRowTop) {
                centerRow(rowViews)
                rowViews.clear()
                currentRowTop = top
            }
            rowViews.add(child)
        }
        centerRow(rowViews)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        centerRows()
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        centerRows()
    }

    private fun centerRow(rowChildren: List<View>) {
        if (rowChildren.isEmpty()) return
        val availableWidth: Int = width - paddingStart - paddingEnd
        var rowChildrenWidth = 0
        for (view in rowChildren) {
            rowChildrenWidth += getDecoratedMeasuredWidth(view)
        }

        // Compute padding within children as the sum of the gaps between neighbouring children.
        var rowChildrenPadding = 0
        val viewPairs: List<Pair<View, View>> = rowChildren.zipWithNext()
        for (viewPair in viewPairs) {
            rowChildrenPadding += getDecoratedLeft(viewPair.second) - getDecoratedRight(viewPair.first)
        }
        val rowChildrenSize: Int = rowChildrenWidth + rowChildrenPadding
        val horizontalSpace = availableWidth - rowChildrenSize
        // Available width 1000 and two children 300 wide with a 20 gap give a row size of 620 and
        // free space of 380, so a row starting at paddingStart 0 moves by 190.
        val offset = paddingStart + horizontalSpace / 2 - getDecoratedLeft(rowChildren.first())
        // Offsets of one pixel or less are left alone.
        if (abs(offset) > 1) {
            for (view in rowChildren) {
                view.offsetLeftAndRight(offset)
            }
        }
    }
}
