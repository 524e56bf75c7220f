/*
 * Presents audio movie items on the inherited movie card: it supplies the new-audio marker key and
 * its availability from the app config, adds an audio play button, records teaser analytics on
 * click, applies audio-episode accessibility text and sets a bold font.
 */
package de.brilero.vod.ui.modular.presenter.card.movie

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.AudioMovieItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider

class AudioMovieBrileroCardPresenter : BaseMovieBrileroCardPresenter<AudioMovieItem>() {
    override fun getContentMarkerKey(): String {
        return "CONTENT_MARKER_NEW_AUDIO"
    }

    override fun getContentMarkerAvailability(appConfig: AppConfig?): Long? {
        return appConfig?.audioContentMarkerAvailability
    }

    /**
     * Super runs first, which starts card-click analytics and the click animation, so the teaser
     * analytics here are recorded before the detail page opens, since that waits for the animation
     * to end.
     */
    override fun onItemClicked(module: ModuleConfig?, holder: ViewHolder?, item: AudioMovieItem) {
        super.onItemClicked(module, holder, item)
        AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module, item)
    }

    override fun bindCard(module: ModuleConfig?, holder: ViewHolder?, item: AudioMovieItem) {
        super.bindCard(module, holder, item)
        if (holder != null) {
            bindPlayButton(holder, item, module, R.drawable.ic_unfocused_audio_play_button, R.color.brilero_main_blue, false)
        }
    }

    override fun bindContentMarker(holder: ViewHolder, module: ModuleConfig?, item: AudioMovieItem) {
        val contentMarker: TextView = holder.binding.contentMarker
        val liveDate: Long = item.earliestStartDate
        // A missing translator or key gives an empty marker text rather than null.
        val newText: String = translator?.get("CONTENT_MARKER_NEW_AUDIO") ?: ""
        showContentMarker(module, contentMarker, liveDate, newText)
    }

    override fun bindAccessibility(holder: ViewHolder?, item: AudioMovieItem, adapterPosition: Int) {
        // A null holder passes a null root view to the provider.
        AccessibilityTextProvider.applyAccessibilityText(holder?.binding?.root, config?.accessibilityConfig?.audioEpisodeCard, item)
    }

    override fun getTypeface(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, R.font.gibson_bold)
    }
}
