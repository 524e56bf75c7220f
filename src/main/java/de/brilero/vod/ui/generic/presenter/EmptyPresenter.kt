/*
 * Placeholder presenter that fills a slot with a blank, non-focusable View and binds nothing. For
 * tests it sets an empty-slot description, and when unbinding it hides the view from
 * accessibility.
 */
package de.brilero.vod.ui.generic.presenter

import android.view.View
import android.view.ViewGroup
import de.brilero.vod.ui.generic.presenter.Presenter.ViewHolder
import de.brilero.vod.ui.utils.AppiumTestUtils

class EmptyPresenter : BasePresenter<ViewHolder, Any?>(null) {

    /**
     * Start at 0 and nothing in this class changes them, so every created view is 0 by 0.
     */
    private var width = 0
    private var height = 0

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = View(parent.context)
        view.setFocusable(false)
        view.layoutParams = ViewGroup.LayoutParams(width, height)
        return ViewHolder(view)
    }

    override fun bindViewHolder(holder: ViewHolder?, item: Any?, adapterPosition: Int) {

    }

    override fun unbindViewHolder(holder: ViewHolder?, item: Any?, adapterPosition: Int) {
        // Clears what describeItem set, so a recycled view does not keep the description.
        holder?.itemView?.apply {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            contentDescription = null
        }
    }

    override fun describeItem(viewHolder: ViewHolder?, item: Any?, adapterPosition: Int) {
        AppiumTestUtils.setEmptyPresenterDescription(viewHolder?.itemView, adapterPosition)
    }
}
