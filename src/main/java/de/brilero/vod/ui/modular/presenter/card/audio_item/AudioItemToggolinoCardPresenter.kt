/*
 * Binds audio items to cards in the Toggolino style on the Toggolino movie card base. It supplies
 * its own play icon, the audio episode accessibility template and a new-audio content marker whose
 * label comes from the translator.
 */
package de.brilero.vod.ui.modular.presenter.card.audio_item

import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.AudioItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.modular.presenter.card.movie.BaseMovieToggolinoCardPresenter

class AudioItemToggolinoCardPresenter : BaseMovieToggolinoCardPresenter<AudioItem>() {

    override fun getContentMarkerKey(): String = "CONTENT_MARKER_NEW_AUDIO"

    /**
     * This is the same audio availability value that the Brilero presenter reads.
     */
    override fun getContentMarkerAvailability(appConfig: AppConfig?): Long? {
        return appConfig?.audioContentMarkerAvailability
    }

    override fun setAccessibilityText(holder: ViewHolder?, item: AudioItem, adapterPosition: Int) {
        AccessibilityTextProvider.applyAccessibilityText(
            holder?.binding?.root,
            config?.accessibilityConfig?.audioEpisodeCard,
            item
        )
    }

    override fun bindCard(module: ModuleConfig?, holder: ViewHolder?, item: AudioItem) {
        // The base binding runs first, and the play button is bound on top of it.
        super.bindCard(module, holder, item)
        holder?.let {
            // Passes true as the last flag, where the Brilero presenter passes false.
            bindPlayButton(
                holder,
                item,
                module,
                R.drawable.ic_unfocused_toggolino_audio_play_button,
                R.color.brilero_main_blue,
                true
            )
        }
    }

    /**
     * Shows the marker using the item's earliest start date and the translated
     * CONTENT_MARKER_NEW_AUDIO label. A missing translator or translation gives an empty label.
     */
    override fun setContentMarker(holder: ViewHolder, module: ModuleConfig?, item: AudioItem) {
        showContentMarker(
            module,
            holder.binding.contentMarker,
            item.earliestStartDate,
            translator?.get("CONTENT_MARKER_NEW_AUDIO") ?: ""
        )
    }

}
