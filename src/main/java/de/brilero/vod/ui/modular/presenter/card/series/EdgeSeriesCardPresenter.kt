/*
 * Presents video series items as cards, adding only the series-specific parts to the shared base
 * presenter: no theme icon or color, the video accent color, the series cover and accessibility
 * text. On a click, it first reports the teaser click and sets the page finding method. It then
 * logs the card click and opens the vertical series detail page.
 */
package de.brilero.vod.ui.modular.presenter.card.series

import android.content.Context
import androidx.annotation.ColorRes
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EdgeCardPresenterBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.modular.presenter.card.generic.BaseEdgeAssetCardPresenter

/**
 * Card presenter for video series items.
 */
class EdgeSeriesCardPresenter(
    context: Context,
    withMetadata: Boolean = true,
    isPreschool: Boolean = false,
    isCollection: Boolean,
    isVertical: Boolean = false
) : BaseEdgeAssetCardPresenter<SeriesItem, EdgeCardPresenterBinding>(
    context,
    withMetadata,
    isPreschool,
    isCollection,
    isVertical
) {

    @ColorRes
    override fun getIconResForTheme(isLightTheme: Boolean): Int? = null

    @ColorRes
    override fun getColorResForTheme(isLightTheme: Boolean): Int? = null

    /**
     * Accent color resource for video asset types.
     */
    override fun getAvailableColor(): Int = R.color.video_asset_type_color


    override fun onItemClick(
        module: ModuleConfig?,
        holder: BaseEdgeViewHolder?,
        item: SeriesItem,
        availablePackagesResult: AvailablePackagesResult
    ) {
        // Teaser handling and the finding method are set before the card click is logged, and both
        // run before navigation.
        AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module, item)
        AnalyticsUtil.handleCardClickInAnalyticsForPages(module, item)
        // The second argument is always null; nothing is shown if no navigator is set.
        navigator?.showSeriesVerticalDetailPage(item, null)
    }

    /**
     * The cover is returned as is, so a null cover stays null, unlike the audio series presenter,
     * which maps a missing cover to an empty string.
     */
    override fun getCoverUrl(moduleConfig: ModuleConfig?, item: SeriesItem): String? =
        item.seriesCover

    override fun bindAccessibility(
        holder: BaseEdgeViewHolder?,
        item: SeriesItem,
        adapterPosition: Int
    ) {
        // Without a holder there is no view to label.
        holder ?: return
        AccessibilityTextProvider.applyAccessibilityText(
            holder.binding.root,
                config?.accessibilityConfig?.seriesCard,
                item
        )
    }
}
