/*
 * Shows a full-screen banner module whose image, and possibly an animated player held in
 * exoWrapper, are set up by BackgroundUtils before the base bind runs. No child presenter selector
 * or request range is given, and the title and list views are always null. When an item is
 * unbound, the first accessibility image label is applied to the root view. On detach the player
 * is released and cleared.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.brandworld

import android.content.Context
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.R
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.databinding.FullscreenBannerPresenterBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.module.ModulePresenter
import de.brilero.vod.ui.utils.BackgroundUtils

class FullScreenBannerPresenter(context: Context?, dataSourceLoader: DataSourceLoader?) :
    ModulePresenter<FullScreenBannerPresenter.ViewHolder, ModuleConfig>(context, dataSourceLoader) {

    class ViewHolder(itemView: View) : ModulePresenter.ViewHolder(itemView) {
        private val titleView: TextView? = null
        private val recyclerView: RecyclerView? = null
        val binding: FullscreenBannerPresenterBinding = FullscreenBannerPresenterBinding.bind(itemView)
        /**
         *  Animation player of the banner.
         *  Released and cleared when the view is detached.
         */
        var exoWrapper: AnimatedExoWrapper? = null

        override fun getRecyclerView(): RecyclerView? = recyclerView
        override fun getTitleView(): TextView? = titleView
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        // Inflates with the presenter's own context rather than the parent's.
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.fullscreen_banner_presenter, parent, false)
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, moduleConfig: ModuleConfig, i: Int) {
        // The banner background is applied before the base bind.
        BackgroundUtils.handleFullscreenBannerImage(moduleConfig, viewHolder)
        super.onBindViewHolder(viewHolder, moduleConfig, i)
    }
    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector? = null
    override fun getRequestRange(moduleConfig: ModuleConfig?): Range<Int>? = null

    override fun unbindViewHolder(
        viewHolder: ViewHolder?,
        item: ModuleConfig?,
        i: Int
    ) {
        // A null item leaves the view unchanged, and the base unbind is not called.
        if (item == null) return
        AccessibilityTextProvider.applyAccessibilityText(
            viewHolder?.binding?.root,
            item.accessibility?.firstOrNull()?.imageLabel
        )
    }

    override fun onViewDetachedWindow(holder: ViewHolder?) {
        // Releasing and then clearing the reference means the next attach cannot reuse a player
        // that has already been released; the base detach runs last.
        holder?.exoWrapper?.releasePlayer()
        holder?.exoWrapper = null
        super.onViewDetachedWindow(holder)
    }

    companion object {
        val logTag = FullScreenBannerPresenter::class.java.canonicalName
    }
}
