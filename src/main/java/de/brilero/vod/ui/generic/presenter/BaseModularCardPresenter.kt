/*
 * Base for modular card presenters that adds a test content description, a binding hook with an
 * optional module config, and layout helpers. simpleView is set at construction and decides both
 * whether a card counts as having no thumbnail and which aspect ratio subclasses pass to
 * applyAspectRatio.
 */
package de.brilero.vod.ui.generic.presenter

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.ui.modular.presenter.card.generic.BaseCardPresenter
import de.brilero.vod.ui.utils.AppiumTestUtils

abstract class BaseModularCardPresenter<THolder : BaseModularCardPresenter.ViewHolder?, TItem>(
    context: Context?, private val simpleView: Boolean = true) : BaseCardPresenter<THolder, TItem>(
    context) {


    override fun describeItem(viewHolder: THolder?, item: TItem?, adapterPosition: Int) {
        // Uses the holder's own position field together with the adapter position.
        AppiumTestUtils.setModuleCardContentDescription(viewHolder?.itemView, viewHolder?.position, adapterPosition )
    }


    /**
     * Always passes a null ModuleConfig, so bindItem overrides reached this way must handle a
     * missing config.
     */
    override fun bindViewHolder(viewHolder: THolder?, item: TItem?, adapterPosition: Int) {
        bindItem(null, viewHolder, item)
    }

    open fun bindItem(
        moduleConfig: ModuleConfig?,
        viewHolder: THolder?,
        item: TItem?
    ) {
    }

    open class ViewHolder(itemView: View) :
        BaseCardPresenter.ViewHolder(itemView) {
        /**
         * Read by describeItem; the shown code does nothing else with it.
         */
        var position = 0
        /**
         * "H,16:9" and "H,4:3" let ConstraintLayout derive the height from the width. Views
         * without ConstraintLayout params are left unchanged in both branches.
         */
        fun applyAspectRatio(imageView: View?, isSimpleView: Boolean) {
            if (imageView == null) return
            if (isSimpleView) {
                val constraintLayoutParams =
                    imageView.layoutParams as? ConstraintLayout.LayoutParams ?: return
                constraintLayoutParams.dimensionRatio = "H,16:9"
            } else {
                val constraintLayoutParams = imageView.layoutParams as? ConstraintLayout.LayoutParams
                constraintLayoutParams?.dimensionRatio = "H,4:3"
            }
        }
    }

    /**
     * Returns true for every simple view; otherwise it returns true only when the config's variant
     * is WITHOUT_THUMBNAIL.
     */
    fun isWithoutThumbnail(moduleConfig: ModuleConfig?): Boolean {
        var result = false
        if (simpleView) {
            result = true
        } else if (moduleConfig != null && moduleConfig.variant == ModuleVariant.WITHOUT_THUMBNAIL) {
            result = true
        }
        return result
    }

    fun clearEndToEnd(view: View) {
        val layoutParams = view.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            val lp = layoutParams
            // Clear endToEnd
            lp.endToEnd = ConstraintLayout.LayoutParams.UNSET
            // Reassigning the params and requesting layout makes the removed constraint take
            // effect; views without ConstraintLayout params are ignored.
            view.layoutParams = lp
            view.requestLayout()
        }
    }

    fun clearStartToStart(view: View) {
        val layoutParams = view.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            val lp = layoutParams
            // Clear startToStart
            lp.startToStart = ConstraintLayout.LayoutParams.UNSET
            view.layoutParams = lp
            view.requestLayout()
        }
    }
}
