/*
 * Supplies the card presenter for audio items on top of the generic edge asset card, choosing
 * state drawables by theme and preschool mode. It uses the item thumbnail as the cover and takes
 * accessibility text from the audio episode card config. On click it either reports analytics and
 * starts audio playback, or shows a not-available dialog, depending on the package availability
 * result passed in.
 */
package de.brilero.vod.ui.modular.presenter.card.audio_item

import android.content.Context
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.AudioItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EdgeCardPresenterBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.modular.presenter.card.generic.BaseEdgeAssetCardPresenter

class EdgeAudioItemCardPresenter(
    context: Context?,
    withMetadata: Boolean = true,
    private val isPreschool: Boolean = false,
    isCollection: Boolean,
    isVertical: Boolean = false
) : BaseEdgeAssetCardPresenter<AudioItem, EdgeCardPresenterBinding>(
    context,
    withMetadata,
    isPreschool,
    isCollection,
    isVertical
) {
    /**
     * Only a non-preschool card on a dark theme gets the default audio drawable; a preschool card
     * on either theme, or any card on a light theme, gets the preschool variant.
     */
    override fun getColorResForTheme(isLightTheme: Boolean): Int? {
        return if (!isPreschool && !isLightTheme) {
            R.drawable.audio_type_icon_card_default
        } else {
            R.drawable.audio_type_icon_preschool_card_default
        }
    }

    override fun getAvailableColor(): Int {
        return R.color.audio_asset_type_color
    }

    /**
     * This uses the same split as the default drawable, but with the clicked variants.
     */
    override fun getIconResForTheme(isLightTheme: Boolean): Int? {
        return if (!isPreschool && !isLightTheme) {
            R.drawable.audio_type_icon_card_clicked
        } else {
            R.drawable.audio_type_icon_preschool_card_clicked
        }
    }

    override fun getCoverUrl(moduleConfig: ModuleConfig?, item: AudioItem): String? {
        // The module config is ignored, so every audio card shows its own thumbnail, which may be
        // null.
        return item.thumbnail
    }

    override fun bindAccessibility(
        holder: BaseEdgeViewHolder?,
        item: AudioItem,
        adapterPosition: Int
    ) {
        AccessibilityTextProvider.applyAccessibilityText(
            holder?.binding?.root,
            config?.accessibilityConfig?.audioEpisodeCard,
            item
        )
    }

    override fun onItemClick(
        module: ModuleConfig?,
        holder: BaseEdgeViewHolder?,
        item: AudioItem,
        availablePackagesResult: AvailablePackagesResult
    ) {
        // For a playable item, both analytics calls are made before playback is asked of the
        // navigator; if the navigator is null, only the analytics run.
        when (availablePackagesResult) {
            AvailablePackagesResult.AVAILABLE -> {
                AnalyticsUtil.handleCardClickInAnalytics(module, item)
                AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module, item)

                navigator?.playAudio(item)
            }

            // The same dialog serves free and guest users; its flag is true only for the guest
            // result.
            AvailablePackagesResult.NOT_AVAILABLE_FREE_USER, AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER -> navigator?.showSVODDirectAssetNotAvailableAlertDialog(
                AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER == availablePackagesResult,
                item.trackingUId
            )
        }
    }
}
