/*
 * Base for Toggolino-style series cards. It inflates series_toggolino_card and hands only the root
 * layout and cover image to the shared holder; unlike the Brilero base, no title, subtitle or
 * progress views are wired. After the base bind it sets the cover foreground from the item's
 * availability. It declares no theme color, so subclasses keep their own.
 */
package de.brilero.vod.ui.modular.presenter.card.series

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.SeriesToggolinoCardBinding

abstract class BaseSeriesToggolinoCardPresenter<TItem : ContentItem> : BaseSeriesCardPresenter<BaseSeriesToggolinoCardPresenter<TItem>.ViewHolder, TItem>() {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val cardView: View = LayoutInflater.from(parent.context).inflate(R.layout.series_toggolino_card, parent, false)
        return ViewHolder(cardView)
    }

    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: ContentItem?) {
        super.bindItem(module, holder, item)
        // Without a context, or with a null holder or cover, no overlay is set. An AVAILABLE item
        // gets a transparent foreground; any other result gets the crown gradient.
        getContext()?.let {
            if (getAvailability(item) == AvailablePackagesResult.AVAILABLE) {
                holder?.getCoverImage()?.let { imageView ->
                    imageView.foreground = ContextCompat.getDrawable(it, R.drawable.drawable_transparent)
                }
            } else {
                holder?.getCoverImage()?.let { imageView ->
                    imageView.foreground = ContextCompat.getDrawable(it, R.drawable.crown_gradient)
                }
            }
        }
    }

    inner class ViewHolder(view: View) : BaseSeriesCardPresenter<ViewHolder, TItem>.ViewHolder(view) {

        /**
         * lateinit because initViews assigns it from the superclass init block, before this
         * class's own initializers would run.
         */
        private lateinit var seriesCardBinding: SeriesToggolinoCardBinding

        override fun initViews() {
            getItemView()
            // Initialize binding for series_toggolino_card.xml
            seriesCardBinding = SeriesToggolinoCardBinding.bind(getItemView())

            setCardLayout(seriesCardBinding.root)
            setCoverImage(seriesCardBinding.seriesCover)
        }
    }
}
