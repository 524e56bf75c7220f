/*
 * Specialises the edge asset card for video episodes. It returns video icon drawables and the
 * video asset colour to the base class. The cover comes from the item's thumbnail, and
 * accessibility text is built with the episodeCard format. A click is recorded in analytics and
 * then opens the item's vertical detail page with its module.
 */
package de.brilero.vod.ui.modular.presenter.card.episode

import android.content.Context

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EdgeCardPresenterBinding
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.modular.presenter.card.generic.BaseEdgeAssetCardPresenter

/**
 * Presenter that handles the card display of a EpisodeAsset.
 */
class EdgeEpisodeBrileroCardPresenter(
    context: Context,
    withMetadata: Boolean = true,
    isPreschool: Boolean = false,
    isCollection: Boolean,
    isVertical: Boolean = false
) : BaseEdgeAssetCardPresenter<EpisodeItem, EdgeCardPresenterBinding>(
    context,
    withMetadata,
    isPreschool,
    isCollection,
    isVertical
) {

    /**
     * Stores the constructor flag as a property for the two icon getters.
     */
    private val preschool: Boolean = isPreschool
    /**
     * Returns the default-state icon drawable. The preschool variant is used whenever the card is
     * preschool or the theme is light.
     */
    @DrawableRes
    override fun getColorResForTheme(isLightTheme: Boolean): Int? {
        if (preschool || isLightTheme) return R.drawable.video_type_icon_preschool_card_default
        return R.drawable.video_type_icon_card_default
    }

    @ColorRes
    override fun getAvailableColor(): Int {
        return R.color.video_asset_type_color
    }

    /**
     * Returns the clicked-state icon drawable, selected with the same rule as the default-state
     * icon.
     */
    @DrawableRes
    override fun getIconResForTheme(isLightTheme: Boolean): Int? {
        if (preschool || isLightTheme) return R.drawable.video_type_icon_preschool_card_clicked
        return R.drawable.video_type_icon_card_clicked
    }

    override fun getCoverUrl(moduleConfig: ModuleConfig?, item: EpisodeItem): String? {
        return item.thumbnail
    }

    override fun bindAccessibility(
        holder: BaseEdgeViewHolder?,
        item: EpisodeItem,
        adapterPosition: Int
    ) {
        // When the holder or config is absent, a null root or format reaches the provider
        // unchanged.
        val root = holder?.binding?.root
        val formatString = config?.accessibilityConfig?.episodeCard
        AccessibilityTextProvider.applyAccessibilityText(root, formatString, item)
    }

    override fun onItemClick(
        module: ModuleConfig?,
        holder: BaseEdgeViewHolder?,
        item: EpisodeItem,
        availablePackagesResult: AvailablePackagesResult
    ) {
        // The click is reported to analytics before the detail page opens.
        AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module, item)
        AnalyticsUtil.handleCardClickInAnalytics(module, item)
        OpenVerticalDetailPageUtils.openDetailPageWithModule(item, module, false)
    }
}
