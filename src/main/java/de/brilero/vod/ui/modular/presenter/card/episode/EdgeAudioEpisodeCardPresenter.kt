/*
 * Specialises the edge asset card for audio episodes. It supplies audio icon drawables and the
 * asset colour to the base class and builds accessibility text from the audioEpisodeCard format.
 * The cover comes from the item's image thumbnail. A click records analytics and then opens the
 * vertical detail page for the item within its module.
 */
package de.brilero.vod.ui.modular.presenter.card.episode

import android.content.Context

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.AudioEpisodeItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EdgeCardPresenterBinding
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.modular.presenter.card.generic.BaseEdgeAssetCardPresenter

/**
 * Presenter that handles the VOD display of an AudioEpisodeAsset.
 */
class EdgeAudioEpisodeCardPresenter(
    context: Context,
    withMetadata: Boolean = true,
    isPreschool: Boolean = false,
    isCollection: Boolean,
    isVertical: Boolean = false
) : BaseEdgeAssetCardPresenter<AudioEpisodeItem, EdgeCardPresenterBinding>(
    context,
    withMetadata,
    isPreschool,
    isCollection,
    isVertical
) {

    /**
     * Keeps the constructor flag as a property so that both icon getters can read it.
     */
    private val preschool = isPreschool
    /**
     * Returns the default-state icon drawable. The preschool variant is chosen when the card is
     * preschool or the theme is light, so a preschool card keeps it in a dark theme as well.
     */
    @DrawableRes
    override fun getColorResForTheme(isLightTheme: Boolean): Int? {
        if (preschool || isLightTheme) return R.drawable.audio_type_icon_preschool_card_default
        return R.drawable.audio_type_icon_card_default
    }

    @ColorRes
    override fun getAvailableColor(): Int {
        return R.color.audio_asset_type_color
    }

    /**
     * Returns the clicked-state icon drawable, following the same preschool-or-light-theme rule as
     * above.
     */
    @DrawableRes
    override fun getIconResForTheme(isLightTheme: Boolean): Int? {
        if (preschool || isLightTheme) return R.drawable.audio_type_icon_preschool_card_clicked
        return R.drawable.audio_type_icon_card_clicked
    }

    override fun bindAccessibility(
        holder: BaseEdgeViewHolder?,
        item: AudioEpisodeItem,
        adapterPosition: Int
    ) {
        // A null holder or a missing config gives a null root or format, which is passed on
        // unchanged.
        val root = holder?.binding?.root
        val formatString = config?.accessibilityConfig?.audioEpisodeCard
        AccessibilityTextProvider.applyAccessibilityText(root, formatString, item)
    }

    override fun onItemClick(
        module: ModuleConfig?,
        holder: BaseEdgeViewHolder?,
        item: AudioEpisodeItem,
        availablePackagesResult: AvailablePackagesResult
    ) {
        // Both analytics calls run before navigation, so the click is recorded while the current
        // page is still shown.
        AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module, item)
        AnalyticsUtil.handleCardClickInAnalytics(module, item)
        OpenVerticalDetailPageUtils.openDetailPageWithModule(item, module, false)
    }

    /**
     * If images is null, no cover URL is returned.
     */
    override fun getCoverUrl(moduleConfig: ModuleConfig?, item: AudioEpisodeItem): String? {
        return item.images?.thumbnail
    }
}
