/*
 * Base for Brilero-style series cards. It inflates series_default_card and wires its root, cover,
 * title, subtitle and progress views into the shared holder. Each bind then applies one
 * hide-titles decision to both layout and texts, picks the title and subtitle, colors the title,
 * and overlays the cover according to availability. Subclasses supply themeColor, which is read
 * inside bindTexts, so it must be a valid color resource. Construction goes createViewHolder, then
 * holder init, which calls initViews, then bindItem, which calls super.bindItem, adjustLayout and
 * bindTexts.
 */
package de.brilero.vod.ui.modular.presenter.card.series

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.config.model.PropertyItemType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.SeriesDefaultCardBinding

abstract class BaseSeriesBrileroCardPresenter<TItem : ContentItem> : BaseSeriesCardPresenter<BaseSeriesBrileroCardPresenter<TItem>.ViewHolder, TItem>() {

    /**
     * A color resource id. It is passed through ContextCompat.getColor before use.
     */
    abstract val themeColor: Int

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = LayoutInflater.from(parent.context).inflate(R.layout.series_default_card, parent, false)
        return ViewHolder(cardView)
    }

    override fun bindItem(module: ModuleConfig?, holder: ViewHolder, item: ContentItem?) {
        super.bindItem(module, holder, item)
        // Layout adjustment and text visibility both use shouldHideTitles(module), so they stay in
        // step for the same module.
        holder.adjustLayout(holder.seriesCardBinding.root, shouldHideTitles(module))
        bindTexts(holder, module, item)
    }

    override fun bindTexts(holder: ViewHolder, module: ModuleConfig?, item: ContentItem?) {
        val binding = holder.seriesCardBinding

        if (shouldHideTitles(module)) {
            binding.title.visibility = View.GONE
            binding.subTitle.visibility = View.GONE
        } else {
            // Falls back to titleShort when the title is null or empty. For example, title "" with
            // titleShort "Ep. 1" shows "Ep. 1".
            binding.title.text = if (!item?.getTitle().isNullOrEmpty()) item?.getTitle() else item?.titleShort

            // The subtitle source depends on propertyItemType. Any other type, including null,
            // uses titleShort, and a missing nested item leaves the text null.
            binding.subTitle.text = when (item?.propertyItemType) {
                PropertyItemType.BRAND -> item?.brandsProperty?.title
                PropertyItemType.CHARACTER -> item?.characterItem?.title
                PropertyItemType.MARKETING -> item?.marketingItem?.marketingTitle
                PropertyItemType.AUDIO -> item?.audioWorldItem?.title
                else -> item?.titleShort
            }

            // Without a context the title keeps its previous color.
            getContext()?.let {
                binding.title.setTextColor(ContextCompat.getColor(it, themeColor))
            }

            binding.title.visibility = View.VISIBLE
            binding.subTitle.visibility = View.VISIBLE
        }

        // Runs whether or not titles are hidden. An AVAILABLE item gets a transparent foreground;
        // every other availability result gets the crown gradient.
        getContext()?.let {
            if (getAvailability(item) == AvailablePackagesResult.AVAILABLE) {
                binding.seriesCover.foreground = ContextCompat.getDrawable(it, R.drawable.drawable_transparent)
            } else {
                binding.seriesCover.foreground = ContextCompat.getDrawable(it, R.drawable.crown_gradient)
            }
        }
    }

    inner class ViewHolder(view: View) : BaseSeriesCardPresenter<ViewHolder, TItem>.ViewHolder(view) {

        /**
         * Declared without an initializer because initViews runs from the superclass init block.
         * An initializer here would run afterwards and overwrite the binding.
         */
        lateinit var seriesCardBinding: SeriesDefaultCardBinding

        override fun initViews() {
            seriesCardBinding = SeriesDefaultCardBinding.bind(getItemView())

            setCardLayout(seriesCardBinding.root)
            setCoverImage(seriesCardBinding.seriesCover)
            setTitleView(seriesCardBinding.title)
            setSubTitleView(seriesCardBinding.subTitle)
            setProgressView(seriesCardBinding.episodeProgress)
        }
    }
}
