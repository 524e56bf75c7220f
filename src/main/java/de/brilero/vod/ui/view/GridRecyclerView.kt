/*
 * Lets a grid layout animation place each child by row and column. It only does this when an
 * adapter is set and the layout manager is a GridLayoutManager. Otherwise the default parameters
 * are used.
 */
package de.brilero.vod.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun attachLayoutAnimationParameters(child: View, params: ViewGroup.LayoutParams, index: Int, count: Int) {
        if (adapter != null && layoutManager is GridLayoutManager) {
            // Reuses parameters already attached to the child and creates them only when missing.
            var lap = params.layoutAnimationParameters as? GridLayoutAnimationController.AnimationParameters
            if (lap == null) {
                lap = GridLayoutAnimationController.AnimationParameters()
                params.layoutAnimationParameters = lap
            }

            val gridLayoutManager = layoutManager as GridLayoutManager
            val columns = gridLayoutManager.spanCount
            lap.count = count
            lap.index = index
            lap.columnsCount = columns
            // Rounds up, so 10 items in 3 columns give 4 rows.
            lap.rowsCount = (count + columns - 1) / columns
            // Compute grid position counting back from the last item
            val invertedIndex = count - 1 - index
            // For 10 items in 3 columns, index 9 maps to column 2, row 3 and index 0 to column 2,
            // row 0, so only the top row can be short.
            lap.column = columns - 1 - invertedIndex % columns
            lap.row = lap.rowsCount - 1 - invertedIndex / columns
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count)
        }
    }
}
