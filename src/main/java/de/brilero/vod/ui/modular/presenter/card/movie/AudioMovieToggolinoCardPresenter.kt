/*
 * Presents audio movie items on the inherited card base with a new-audio marker key and
 * availability from the app config, an audio play-button drawable and audio-episode accessibility
 * text; unlike the sibling audio presenter it adds no click analytics or custom font.
 */
package de.brilero.vod.ui.modular.presenter.card.movie

import android.widget.TextView
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.AudioMovieItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider

class AudioMovieToggolinoCardPresenter : BaseMovieToggolinoCardPresenter<AudioMovieItem>() {
    override fun getContentMarkerKey(): String {
        return "CONTENT_MARKER_NEW_AUDIO"
    }

    override fun getContentMarkerAvailability(appConfig: AppConfig?): Long? {
        return appConfig?.audioContentMarkerAvailability
    }

    override fun bindCard(module: ModuleConfig?, holder: ViewHolder?, item: AudioMovieItem) {
        super.bindCard(module, holder, item)
        // The play button is bound only after the base card binding, and only when a holder
        // exists.
        if (holder != null) {
            // Toggolino audio icon. The last flag is true here, unlike the Brilero variant.
            bindPlayButton(holder, item, module, R.drawable.ic_unfocused_toggolino_audio_play_button, R.color.brilero_main_blue, true)
        }
    }

    override fun bindContentMarker(holder: ViewHolder, module: ModuleConfig?, item: AudioMovieItem) {
        val contentMarker: TextView = holder.binding.contentMarker
        val liveDate: Long = item.earliestStartDate
        // Falls back to an empty marker text when the translator or key is missing.
        val newText: String = translator?.get("CONTENT_MARKER_NEW_AUDIO") ?: ""
        showContentMarker(module, contentMarker, liveDate, newText)
    }

    override fun bindAccessibility(holder: ViewHolder?, item: AudioMovieItem, adapterPosition: Int) {
        AccessibilityTextProvider.applyAccessibilityText(holder?.binding?.root, config?.accessibilityConfig?.audioEpisodeCard, item)
    }
}
