/*
 * Fills the base edge card for audio movie items. It gives the base class the theme-dependent type
 * icons and the asset colour, and takes the cover from the item's thumbnail. It builds the
 * accessibility text from the config's audiobook card format. A click records two analytics events
 * and then opens the vertical detail page for the item and module.
 */
package de.brilero.vod.ui.modular.presenter.card.movie

import android.content.Context

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.AudioMovieItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EdgeCardPresenterBinding
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.modular.presenter.card.generic.BaseEdgeAssetCardPresenter

/**
 * Presenter that handles the card display of an AudioMovieAsset.
 */
class EdgeAudioMovieCardPresenter(
    context: Context,
    withMetadata: Boolean = true,
    isPreschool: Boolean = false,
    isCollection: Boolean,
    isVertical: Boolean = false
) : BaseEdgeAssetCardPresenter<AudioMovieItem, EdgeCardPresenterBinding>(
    context,
    withMetadata,
    isPreschool,
    isCollection,
    isVertical
) {

    /**
     * The constructor parameter is only passed on to the base class, so a copy is kept here for
     * the two icon lookups below.
     */
    private val preschool: Boolean = isPreschool

    @DrawableRes
    override fun getColorResForTheme(isLightTheme: Boolean): Int? {
        // Preschool cards always get the preschool icon, whatever the theme. For example,
        // preschool with a dark theme still returns the preschool default icon.
        if (preschool || isLightTheme) return R.drawable.audio_type_icon_preschool_card_default
        return R.drawable.audio_type_icon_card_default
    }

    @ColorRes
    override fun getAvailableColor(): Int {
        return R.color.audio_asset_type_color
    }

    @DrawableRes
    override fun getIconResForTheme(isLightTheme: Boolean): Int? {
        if (preschool || isLightTheme) return R.drawable.audio_type_icon_preschool_card_clicked
        return R.drawable.audio_type_icon_card_clicked
    }

    override fun getCoverUrl(moduleConfig: ModuleConfig?, item: AudioMovieItem): String? {
        // The module config is not used here. An item without images gives a null cover URL.
        return item.images?.thumbnail
    }

    override fun bindAccessibility(
        holder: BaseEdgeViewHolder?,
        item: AudioMovieItem,
        adapterPosition: Int
    ) {
        val root = holder?.binding?.root
        // If the config or its accessibility section is missing, the format string is null and is
        // passed on as it is.
        val formatString = config?.accessibilityConfig?.audiobookCard
        AccessibilityTextProvider.applyAccessibilityText(root, formatString, item)
    }

    override fun onItemClick(
        module: ModuleConfig?,
        holder: BaseEdgeViewHolder?,
        item: AudioMovieItem,
        availablePackagesResult: AvailablePackagesResult
    ) {
        // Both analytics calls run before the detail page opens.
        AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module, item)
        AnalyticsUtil.handleCardClickInAnalytics(module, item)
        OpenVerticalDetailPageUtils.openDetailPageWithModule(item, module, false)
    }
}
