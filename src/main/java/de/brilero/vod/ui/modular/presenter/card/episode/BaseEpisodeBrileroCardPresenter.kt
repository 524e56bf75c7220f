/*
 * Abstract base presenter that supplies the episode_default_card layout, a ViewHolder and shared
 * helpers for episode cards, while subclasses bind content-specific titles, markers and styling.
 * When the holder is created, it registers its views with the base holder and then applies a white
 * background and a purple accent. On click, the card swaps to an accent background with white
 * text, runs the click animation and restores a white background with accent-colored text when the
 * animation ends. buildEpisodeLabel formats season, episode and title into one subtitle string.
 */
package de.brilero.vod.ui.modular.presenter.card.episode

import android.animation.Animator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EpisodeDefaultCardBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.modular.presenter.card.generic.BaseVodAssetCardPresenter
import de.brilero.vod.ui.utils.AnimationUtils

import java.util.Objects

abstract class BaseEpisodeBrileroCardPresenter<TItem : ContentItem> :
    BaseVodAssetCardPresenter<BaseEpisodeBrileroCardPresenter<TItem>.ViewHolder, TItem>() {

    /**
     * Equal contentIds always give equal ids, but different contentIds can still collide, because
     * the 32-bit hash is only widened to Long.
     */
    override fun getItemId(item: TItem): Long = Objects.hash(item.contentId).toLong()

    override fun createViewHolder(
        parent: ViewGroup
    ): BaseEpisodeBrileroCardPresenter<TItem>.ViewHolder {
        // attachToRoot is false, so the parent only provides layout params and the caller attaches
        // the view later.
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.episode_default_card, parent, false)

        return ViewHolder(view)
    }

    override fun bindAccessibility(
        holder: BaseEpisodeBrileroCardPresenter<TItem>.ViewHolder?,
        item: TItem,
        adapterPosition: Int
    ) {
        // Uses the generic episode accessibility config, and the audio subclasses override this
        // method to use their own config.
        AccessibilityTextProvider.applyAccessibilityText(
            holder?.binding?.root,
            getConfig()?.accessibilityConfig?.episodeCard,
            item
        )
    }

    /**
     * With a null translator nothing is appended and the label is empty. For season "3", no
     * episode and title "X", the result is the season prefix, "3", " - " and then "X". With
     * neither a season nor an episode, the label is just the title with no separator.
     */
    protected fun buildEpisodeLabel(contentItem: EpisodeItem): String {
        return StringBuilder().apply {
            translator?.let { transl ->
                if (!contentItem.seasonNumber.isNullOrEmpty()) {
                    append(transl.get("HOVER_SEASON_SHORT"))
                    append(contentItem.seasonNumber)
                }
                if (!contentItem.episodeNumber.isNullOrEmpty()) {
                    // The comma is added only when the season part was written before the episode
                    // part.
                    if (isNotEmpty()) {
                        append(", ")
                    }
                    append(transl.get("HOVER_EPISODE_SHORT"))
                    append(contentItem.episodeNumber)
                }
                if (isNotEmpty()) {
                    append(" - ")
                }
                append(contentItem.title)
            }
        }.toString()
    }

    inner class ViewHolder(view: View) :
        BaseVodAssetCardPresenter<BaseEpisodeBrileroCardPresenter<TItem>.ViewHolder, TItem>.ViewHolder(
            view
        ) {

        val binding: EpisodeDefaultCardBinding = EpisodeDefaultCardBinding.bind(view)

        init {
            // Views are registered first, so the base holder's setters already have their targets
            // when the colors below are applied.
            bindViews()
            layoutConfig?.let {
                binding.root.setCardBackgroundColor(it.whiteColor)
            }
            // Falls back to -1 when no context is available.
            setAccentColor(getContext()?.let { ContextCompat.getColor(it, R.color.brilero_main_purple) } ?: -1)
        }

        override fun onClicked(animationEndedListener: AnimationEndedListener) {
            // vh is kept because inside the anonymous listener below, this refers to the listener
            // and not the holder.
            val vh = this
            getAccentColor()?.apply {
                binding.root.setCardBackgroundColor(this)
            }
            layoutConfig?.let {
                binding.title.setTextColor(it.whiteColor)
            }
            layoutConfig?.let {
                binding.subTitle.setTextColor(it.whiteColor)
            }

            AnimationUtils.animateBrileroOnClickCards(
                getCardView(),
                object : AnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The listener is told the animation ended before the card's colors are
                        // restored.
                        animationEndedListener.onAnimationEnded()
                        layoutConfig?.let {
                            vh.binding.root.setCardBackgroundColor(it.whiteColor)
                        }
                        // If there is no accent color, the title and subtitle keep the white set
                        // at the start of the click.
                        vh.getAccentColor()?.apply {
                            vh.binding.title.setTextColor(this)
                            vh.binding.subTitle.setTextColor(this)
                        }
                    }
                }
            )
        }

        /**
         * Setting the accent color here also changes the text color that onClicked restores after
         * its animation.
         */
        fun applyTextColor(@ColorInt i: Int) {
            setAccentColor(i)
            binding.title.setTextColor(i)
            binding.subTitle.setTextColor(i)
        }

        // Registers the card's views with the base holder.
        override fun bindViews() {
            setRootView(binding.root)
            setCoverView(binding.episodeCover)
            setRunTimeView(binding.runTime)
            setTitleView(binding.title)
            setSubTitleView(binding.subTitle)
            setContentMarkerView(binding.contentMarker)
            setPlayButtonView(binding.playButton)
            setProgressView(binding.episodeProgress)
        }
    }
}
