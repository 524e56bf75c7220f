/*
 * Binds an AudioEpisodeItem onto the Toggolino episode card. Metadata adds a bookmark progress bar
 * after the base binding. The content marker uses a translated "new audio" text and the audio
 * availability window from AppConfig. Styling sets blue accent text and a Toggolino audio icon,
 * then hands the play button to playButton with color change on focus enabled. Accessibility text
 * and the thumbnail cover are bound the same way as on the Brilero audio card.
 */
package de.brilero.vod.ui.modular.presenter.card.episode

import androidx.core.content.ContextCompat

import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.AudioEpisodeItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils

class AudioEpisodeToggolinoCardPresenter : BaseEpisodeToggolinoCardPresenter<AudioEpisodeItem>() {

    override fun bindMetadata(holder: ViewHolder, module: ModuleConfig?, item: AudioEpisodeItem) {
        // super runs first, and only then is the bookmark progress applied to the episode progress
        // view.
        super.bindMetadata(holder, module, item)
        val progress = holder.binding.episodeProgress
        showBookmarkProgress(module, holder, progress, item)
    }

    override fun getContentMarkerKey(): String = "CONTENT_MARKER_NEW_AUDIO"

    override fun getContentMarkerAvailability(appConfig: AppConfig?): Long? {
        return appConfig?.audioContentMarkerAvailability
    }

    override fun bindContentMarker(
        holder: ViewHolder,
        module: ModuleConfig?,
        item: AudioEpisodeItem
    ) {
        // A missing translator or a missing translation gives the marker empty text rather than
        // skipping it.
        showContentMarker(
            module = module,
            view = holder.binding.contentMarker,
            contentAvailableFrom = item.earliestStartDate,
            text = translator?.get(getContentMarkerKey()) ?: ""
        )
    }

    override fun bindStyle(
        module: ModuleConfig?,
        holder: ViewHolder?,
        item: AudioEpisodeItem
    ) {
        super.bindStyle(module, holder, item)
        // If either the context or the holder is missing, nothing here runs, including the play
        // button. The Brilero variant handles this differently and still binds its play button.
        getContext()?.let { context ->
            holder?.apply {
                // applyTextColor also records blue as the holder's accent color, which later bind
                // or click steps can read back.
                applyTextColor(ContextCompat.getColor(context, R.color.brilero_main_blue))
                // The unfocused icon is set on the view directly, and playButton then receives the
                // same resource as its unfocused icon.
                binding.playButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_unfocused_toggolino_audio_button
                    )
                )
                // Unlike the Brilero audio card, this button changes color on focus.
                playButton(
                    module = module,
                    catalogItem = item,
                    vh = holder,
                    unFocusedIcon = R.drawable.ic_unfocused_toggolino_audio_button,
                    artId = R.color.brilero_main_blue,
                    changeButtonColorOnFocus = true
                )
            }

        }
    }

    override fun bindAccessibility(
        holder: ViewHolder?,
        item: AudioEpisodeItem,
        adapterPosition: Int
    ) {
        // Uses the audio episode accessibility config rather than the generic episode one.
        AccessibilityTextProvider.applyAccessibilityText(
            holder?.binding?.root,
            getConfig()?.accessibilityConfig?.audioEpisodeCard,
            item
        )
    }

    override fun bindCoverImage(
        holder: ViewHolder?,
        module: ModuleConfig?,
        item: AudioEpisodeItem,
    ) {
        // The cover image is the item's thumbnail, with a placeholder drawable that has no
        // background.
        UiUtils.loadImage(item.images?.thumbnail, holder?.getCoverView(), R.drawable.ic_placeholder_no_background)
    }

}
