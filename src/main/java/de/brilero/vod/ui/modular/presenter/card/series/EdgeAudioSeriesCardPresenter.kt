/*
 * Presents audio series items as cards on top of a shared base presenter, which supplies the card
 * layout and binding, so this class only adds the audio series specifics: no theme icon or color,
 * an audio accent color, a cover URL chosen from the item's fields, and accessibility text. On a
 * click, it first records a finding method on the analytics handler if one is registered. It then
 * asks the navigator to open the vertical detail page for the series.
 */
package de.brilero.vod.ui.modular.presenter.card.series

import android.content.Context
import androidx.annotation.ColorRes
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.AudioSeriesItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EdgeCardPresenterBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.modular.presenter.card.generic.BaseEdgeAssetCardPresenter

/**
 * Card presenter for audio series items.
 */
class EdgeAudioSeriesCardPresenter(
    context: Context,
    withMetadata: Boolean = true,
    isPreschool: Boolean = false,
    isCollection: Boolean,
    isVertical: Boolean = false
) : BaseEdgeAssetCardPresenter<AudioSeriesItem, EdgeCardPresenterBinding>(
    context,
    withMetadata,
    isPreschool,
    isCollection,
    isVertical
) {

    /**
     * No theme-dependent icon is supplied; both themes get null.
     */
    @ColorRes
    override fun getIconResForTheme(isLightTheme: Boolean): Int? = null

    @ColorRes
    override fun getColorResForTheme(isLightTheme: Boolean): Int? = null

    /**
     * Accent color resource for audio asset types, also used by the web channel cards.
     */
    override fun getAvailableColor(): Int = R.color.audio_asset_type_color

    override fun onItemClick(
        module: ModuleConfig?,
        holder: BaseEdgeViewHolder?,
        item: AudioSeriesItem,
        availablePackagesResult: AvailablePackagesResult
    ) {
        // If no analytics handler is registered, this step is skipped and the navigation below
        // still runs.
        Components.get(AnalyticsLogHandler::class.java)?.let {
            // The stored finding method is "Stripe: " followed by whatever title the handler
            // derives from the module, including a null module.
            it.pageFindingMethod = "Stripe: " + it.getFindingMethodTitle(module)
        }
        // The second argument is always null here; if no navigator is set, the click has no
        // visible effect.
        navigator?.showAudioSeriesVerticalDetailPage(item, null)
    }

    override fun getCoverUrl(moduleConfig: ModuleConfig?, item: AudioSeriesItem): String? {
        // A null images field ends the lookup at once with an empty string, not null, even before
        // the cover fields are read.
        item.images ?: return ""
        val audioBookSeriesCover = item.audioBookSeriesCover
        // The regular cover wins; the wide cover is only a fallback, e.g. cover "" and wide set
        // returns the wide one.
        if (!audioBookSeriesCover.isNullOrEmpty()) {
            return audioBookSeriesCover
        }
        val audioBookSeriesCoverWide = item.audioBookSeriesCoverWide
        if (!audioBookSeriesCoverWide.isNullOrEmpty()) {
            return audioBookSeriesCoverWide
        }
        // Both covers null or empty also give an empty string.
        return ""
    }

    override fun bindAccessibility(
        holder: BaseEdgeViewHolder?,
        item: AudioSeriesItem,
        adapterPosition: Int
    ) {
        // Without a holder there is no view to label.
        holder ?: return
        // Audio series use the same seriesCard accessibility config as video series.
        AccessibilityTextProvider.applyAccessibilityText(
            holder.binding.root,
                config?.accessibilityConfig?.seriesCard,
                item
        )
    }
}
