/*
 * Supplies a mixed stripe module whose items are shown in a vertical list on phones and in a grid
 * on tablets. Its overrides build the pieces: createViewHolder inflates the stripe layout and
 * wraps it in ViewHolder, which exposes the layout's RecyclerView. createLayoutManager,
 * createItemDecoration and createPresenterSelector then configure that list. A single list
 * selector is built when the presenter is constructed, and every module this presenter shows
 * shares it.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.mixed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.MixedDefaultToggolinoStripeBinding
import de.brilero.vod.ui.generic.decorator.VerticalOffsetDecoration
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.view.PresentersHelper

class MixedDefaultToggolinoStripeModulePresenter(context: Context, dataSourceLoader: DataSourceLoader) : MixedStripeModulePresenter<MixedDefaultToggolinoStripeModulePresenter.ViewHolder>(context, dataSourceLoader) {

    /**
     * Built once, at construction, so every module rendered by this presenter gets the same
     * selector instance.
     */
    val presenterSelector: PresenterSelector = PresentersHelper.createListSelector(context, false)

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.mixed_default_toggolino_stripe, parent, false)
        return ViewHolder(view)
    }

    /**
     * The moduleConfig argument, null or not, is ignored, and the shared selector is always
     * returned.
     */
    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector {
        return presenterSelector
    }

    /**
     * Returns null when context is null. Otherwise tablets get a grid with
     * DeviceUtils.TOGGOLINO_TABLET_SPAN_COUNT spans, and other devices get a vertical,
     * non-reversed list.
     */
    override fun createLayoutManager(recyclerView: RecyclerView): RecyclerView.LayoutManager? {
        return context?.let { context ->
            if (DeviceUtils.isTablet(context)) {
                GridLayoutManager(context, DeviceUtils.TOGGOLINO_TABLET_SPAN_COUNT)
            } else {
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
        }
    }

    /**
     * Spacing comes from the stripe_item_spacing_0 dimension, and a null context means no
     * decoration is returned.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return context?.let { context ->
            VerticalOffsetDecoration(context, R.dimen.stripe_item_spacing_0)
        }
    }

    class ViewHolder(itemView: View) : MixedStripeModulePresenter.ViewHolder(itemView) {

        var binding: MixedDefaultToggolinoStripeBinding = MixedDefaultToggolinoStripeBinding.bind(itemView)

        /**
         * Resolved once from the binding, so getRecyclerView returns the same grid view for the
         * holder's whole lifetime.
         */
        private val recyclerView: RecyclerView = binding.mixedDefaultToggolinoStripeGrid

        /**
         * Nothing in this class assigns it, so getTitleView returns null for this holder.
         */
        private var titleView: TextView? = null

        override fun getTitleView(): TextView? {
            return titleView
        }

        override fun getRecyclerView(): RecyclerView {
            return recyclerView
        }
    }
}
