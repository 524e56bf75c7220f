/*
 * Finds the highest adapter position currently shown in a RecyclerView. It asks a
 * GridLayoutManager or LinearLayoutManager directly and otherwise scans the attached children.
 */
package de.brilero.vod.ui.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtils {
    fun findLastVisibleAdapterPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so both branches use the same lookup.
        if (layoutManager is GridLayoutManager) {
            return layoutManager.findLastVisibleItemPosition()
        } else if (layoutManager is LinearLayoutManager) {
            return layoutManager.findLastVisibleItemPosition()
        }

        // fallback - find maximum adapter position from all visible children positions
        val childCount = recyclerView.childCount
        if (childCount == 0) {
            return RecyclerView.NO_POSITION
        }
        var result = RecyclerView.NO_POSITION
        // Children without an adapter position are skipped, and if none has one the result is
        // NO_POSITION. Children at positions 4, 7 and 5 give 7.
        for (i in 0 until childCount) {
            val positionForChild = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i))
            if (positionForChild != RecyclerView.NO_POSITION && positionForChild > result) {
                result = positionForChild
            }
        }
        return result
    }
}
