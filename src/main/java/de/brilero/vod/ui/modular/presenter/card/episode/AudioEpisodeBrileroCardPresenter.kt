/*
 * Binds an AudioEpisodeItem onto the Brilero episode card by overriding the individual bind steps
 * that the base presenter calls. Titles show the series title above a season and episode label.
 * Metadata adds a bookmark progress bar, and the style step applies blue text and an audio play
 * button that keeps its color on focus. The text for the "new" content marker comes from the
 * translator, and its availability window comes from the audio setting in AppConfig. A click
 * records analytics before the base click handling runs.
 */
package de.brilero.vod.ui.modular.presenter.card.episode

import android.content.Context
import android.graphics.Typeface
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.AudioEpisodeItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils

/**
 * Audio episode card for the Brilero layout, with a bookmark progress bar and a blue audio play
 * button.
 */
class AudioEpisodeBrileroCardPresenter : BaseEpisodeBrileroCardPresenter<AudioEpisodeItem>() {
    override fun getContentMarkerKey(): String = "CONTENT_MARKER_NEW_AUDIO"

    override fun bindContentMarker(
        holder: ViewHolder,
        module: ModuleConfig?,
        item: AudioEpisodeItem
    ) {
        // If the translator is null or returns null for the key, the marker is still passed on,
        // with empty text.
        showContentMarker(
            module = module,
            view = holder.binding.contentMarker,
            contentAvailableFrom = item.earliestStartDate,
            text = translator?.get(getContentMarkerKey()) ?: ""
        )
    }

    override fun bindMetadata(holder: ViewHolder, module: ModuleConfig?, item: AudioEpisodeItem) {
        // The base metadata is bound first, and the bookmark progress is then added to the card's
        // own progress view.
        super.bindMetadata(holder, module, item)
        val progress = holder.binding.episodeProgress
        showBookmarkProgress(module, holder, progress, item)
    }

    override fun getContentMarkerAvailability(appConfig: AppConfig?): Long? {
        return appConfig?.audioContentMarkerAvailability
    }

    override fun bindTitles(
        holder: ViewHolder,
        module: ModuleConfig?,
        item: AudioEpisodeItem
    ) {
        // Visibility is set in both branches, so the result never depends on what an earlier bind
        // left on the same holder.
        if (isTitleHidden(module)) {
            holder.binding.title.visibility = View.GONE
            holder.binding.subTitle.visibility = View.GONE
        } else {
            holder.binding.title.visibility = View.VISIBLE
            holder.binding.subTitle.visibility = View.VISIBLE
            holder.binding.title.text = item.seriesTitle
            // For season "2", episode "5" and title "Intro", the label reads the translated season
            // prefix, "2", a comma, the translated episode prefix, "5", " - " and then "Intro".
            holder.binding.subTitle.text = buildEpisodeLabel(item)
        }
    }

    override fun bindStyle(
        module: ModuleConfig?,
        holder: ViewHolder?,
        item: AudioEpisodeItem
    ) {
        super.bindStyle(module, holder, item)
        // applyTextColor also stores blue as the accent color, so after the click animation the
        // title and subtitle return to blue rather than staying white.
        getContext()?.let { context ->
            holder?.applyTextColor(ContextCompat.getColor(context, R.color.brilero_main_blue))
            setContentMarkerOnlyVisibility(
                holder,
                item,
                R.drawable.ic_unfocused_audio_button,
                false
            )
        }

        // This part runs whenever a holder exists, even without a context, so the play button is
        // still bound when the color step above is skipped.
        holder?.let {
            playButton(
                module = module,
                catalogItem = item,
                vh = holder,
                unFocusedIcon = R.drawable.ic_unfocused_audio_button,
                artId = R.color.brilero_main_blue,
                changeButtonColorOnFocus = false
            )
        }
    }

    override fun onItemClicked(
        module: ModuleConfig?,
        holder: ViewHolder?,
        item: AudioEpisodeItem
    ) {
        // Analytics runs before super, so the page finding method is already set when the base
        // click handling runs.
        AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module, item)
        super.onItemClicked(module, holder, item)
    }

    override fun bindAccessibility(
        holder: ViewHolder?,
        item: AudioEpisodeItem,
        adapterPosition: Int
    ) {
        // The audio accessibility config is used instead of the generic episodeCard config that
        // the base presenter applies.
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
        // The cover uses the item's thumbnail image, with a placeholder drawable that has no
        // background.
        UiUtils.loadImage(item.images?.thumbnail, holder?.getCoverView(), R.drawable.ic_placeholder_no_background)
    }

    override fun getTypeface(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, R.font.gibson_bold)
    }
}
