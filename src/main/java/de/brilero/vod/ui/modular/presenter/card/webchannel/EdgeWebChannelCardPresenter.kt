/*
 * Presents web channel items as cards. Its icons depend on the theme and on the preschool flag,
 * which is kept as a private property so that the theme methods can read it. What a click does
 * depends on the account's package availability. When available, it logs analytics and plays the
 * channel, passing a bitmap of the cover currently shown. Free and guest users instead get a
 * not-available dialog, and any other result does nothing.
 */
package de.brilero.vod.ui.modular.presenter.card.webchannel

import android.content.Context
import androidx.annotation.DrawableRes
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.WebChannelItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EdgeCardPresenterBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.modular.presenter.card.generic.BaseEdgeAssetCardPresenter

/**
 * Card presenter for web channel items.
 */
class EdgeWebChannelCardPresenter(
    context: Context,
    withMetadata: Boolean = true,
    private val isPreschool: Boolean = false,
    isCollection: Boolean,
    isVertical: Boolean = false
) : BaseEdgeAssetCardPresenter<WebChannelItem, EdgeCardPresenterBinding>(
    context,
    withMetadata,
    isPreschool,
    isCollection,
    isVertical
) {

    /**
     * Only a non-preschool card in the dark theme gets the standard clicked icon; e.g.
     * isPreschool=false with isLightTheme=true gets the preschool variant.
     */
    @DrawableRes
    override fun getIconResForTheme(isLightTheme: Boolean): Int? =
        if (!isPreschool && !isLightTheme) R.drawable.audio_type_icon_card_clicked else R.drawable.audio_type_icon_preschool_card_clicked

    /**
     * Returns a default-state drawable rather than a color, chosen by the same rule as the clicked
     * icon.
     */
    @DrawableRes
    override fun getColorResForTheme(isLightTheme: Boolean): Int? =
        if (!isPreschool && !isLightTheme) R.drawable.audio_type_icon_card_default else R.drawable.audio_type_icon_preschool_card_default
    /**
     * Web channels share the audio accent color.
     */
    override fun getAvailableColor(): Int = R.color.audio_asset_type_color

    override fun onItemClick(
        module: ModuleConfig?,
        holder: BaseEdgeViewHolder?,
        item: WebChannelItem,
        availablePackagesResult: AvailablePackagesResult
    ) {
        // Any result other than the three listed leaves the click without effect.
        when (availablePackagesResult) {
            AvailablePackagesResult.AVAILABLE -> {
                // The card click is logged before the teaser click here, the reverse of the video
                // series order.
                AnalyticsUtil.handleCardClickInAnalytics(module, item)
                AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module, item)
                // The cover drawable currently bound in the holder is converted to a bitmap; a
                // null holder passes null to the conversion.
                navigator?.playWebChannel(
                    item,
                    UiUtils.toBitmap(holder?.binding?.ivCover?.drawable)
                )
            }

            AvailablePackagesResult.NOT_AVAILABLE_FREE_USER, AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER -> {
                // The first argument is true only for guest users, so free users get false. The
                // channel key is appended to a fixed "quantumcastID=" prefix.
                navigator?.showSVODDirectAssetNotAvailableAlertDialog(
                    AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER == availablePackagesResult,
                    "quantumcastID=" + item.channelKey
                )
            }
        }
    }

    /**
     * The thumbnail is returned as is, null included.
     */
    override fun getCoverUrl(moduleConfig: ModuleConfig?, item: WebChannelItem): String? =
        item.thumbnail

    override fun bindAccessibility(
        holder: BaseEdgeViewHolder?,
        item: WebChannelItem,
        adapterPosition: Int
    ) {
        // Unlike the series presenters, a null holder is not short-circuited; a null root is
        // passed on. The audiobookCard config is used for the text.
        AccessibilityTextProvider.applyAccessibilityText(
            holder?.binding?.root,
                config?.accessibilityConfig?.audiobookCard,
                item
        )
    }
}
