/*
 * Grid layout manager that lets the page's scroll listeners cap each vertical scroll step. It
 * falls back to the normal centered-grid scrolling when none of them limits it.
 */
package de.brilero.vod.ui.modular.view

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import de.brilero.vod.ui.generic.view.CenteredGridLayoutManager

import java.util.ArrayList
import java.util.Collections

/**
 * context must not be null, since the non-null assertion throws NullPointerException during
 * construction.
 */
internal class PageCenteredGridLayoutManager(
    private val pageView: ModularPageView,
    context: Context?,
    spanCount: Int
) : CenteredGridLayoutManager(context!!, spanCount) {

    /**
     * Asks every listener for an amount and returns the smallest. For example, [Int.MAX_VALUE, 40]
     * returns 40 without calling super. When there are no listeners, or every listener returns
     * Int.MAX_VALUE, the superclass performs the scroll.
     */
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val listeners = pageView.scrollListeners
        if (!listeners.isNullOrEmpty()) {
            val scrollAmounts = ArrayList<Int>()

            pageView.scrollListeners?.forEach {
                scrollAmounts.add(it.computeScrollAmount(dy, recycler, state))
            }

            // Smallest amount wins; Int.MAX_VALUE means no listener limits the scroll
            val scrollAmount: Int? = Collections.min(scrollAmounts)

            if (scrollAmount != Int.MAX_VALUE) {
                return scrollAmount!!
            }
        }

        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
