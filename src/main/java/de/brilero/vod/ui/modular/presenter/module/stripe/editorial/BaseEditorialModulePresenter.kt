/*
 * Shared base for editorial stripe presenters. On tablets it lays items out in a two-column grid
 * with horizontal offset spacing, and on phones in a single vertical list with vertical offsets.
 * The nested ViewHolder binds the editorial_stripe layout, exposes its grid as the stripe's
 * RecyclerView, and paints the root from the module's default style. alignToMultiple lets
 * subclasses start an endless list far from both ends at a position whose remainder is zero, so it
 * maps to the first real item.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.editorial

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EditorialStripeBinding
import de.brilero.vod.ui.generic.decorator.HorizontalOffsetDecoration
import de.brilero.vod.ui.generic.decorator.VerticalOffsetDecoration
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.module.stripe.StripeModulePresenter

abstract class BaseEditorialModulePresenter<THolder : BaseEditorialModulePresenter.ViewHolder?> (
    context: Context?,
    dataSourceLoader: DataSourceLoader?
): StripeModulePresenter<THolder>(context, dataSourceLoader) {
    /**
     * Yields null when no context is available. DeviceUtils.isTablet decides between a two-column
     * grid and one vertical column.
     */
    override fun createLayoutManager(recyclerView: RecyclerView): RecyclerView.LayoutManager? {
        return context?.let { context ->
            if (DeviceUtils.isTablet(context)) {
                GridLayoutManager(context, 2)
            } else {
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        }
    }

    public open class ViewHolder(itemView: View) : StripeModulePresenter.ViewHolder(itemView) {
        private val binding = EditorialStripeBinding
            .bind(this.itemView)
        private var titleView: TextView? = null
        private val gridView: RecyclerView = binding.editorialStripeGrid

        /**
         * The colour is applied first and a gradient then replaces it, so a gradient wins when
         * both are set. A null style, or a style with neither value, leaves the root's current
         * background unchanged, including a background set by an earlier bind of a recycled
         * holder.
         */
        open fun bindStyle(defaultStyle: ModuleStyle?) {
            defaultStyle?.backgroundColor?.let {
                // The colour value is converted with toInt() into the packed colour int that
                // setBackgroundColor takes.
                binding.root.setBackgroundColor(it.toInt())
            }
            defaultStyle?.backgroundGradient?.let {
                val background = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(it.fromColor, it.toColor)
                )
                binding.root.background = background
            }
        }

        override fun getRecyclerView() = this.gridView
        override fun getTitleView(): TextView? = this.titleView
    }

    // Largest multiple of realCount not above Int.MAX_VALUE / 2, used as a start position in the middle of an endless list
    protected fun alignToMultiple(realCount: Int): Int =
        Int.MAX_VALUE / 2 / realCount * realCount

    /**
     * Follows the same tablet/phone split as createLayoutManager. Grid columns get horizontal
     * offsets and list rows get vertical offsets, both sized by stripe_item_spacing. Without a
     * context, no decoration is added.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        val context =this.context ?: return null
        return if (DeviceUtils.isTablet(context)) {
            HorizontalOffsetDecoration(context, R.dimen.stripe_item_spacing)
        } else {
            VerticalOffsetDecoration(context, R.dimen.stripe_item_spacing)
        }
    }
}
