/*
 * Lays out content items on the episode_default_card layout, adding titles, metadata with bookmark
 * progress and a click animation to the shared VOD card behaviour. ViewHolder is an inner class,
 * so it reads the presenter's layoutConfig and backgroundColor(); its init builds the view binding
 * and registers each view with the base. Clicks run the base handler, whose animateOnClick call
 * swaps the card colours, plays the animation and only then opens the detail page.
 */
package de.brilero.vod.ui.modular.presenter.card.movie

import android.animation.Animator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EpisodeDefaultCardBinding
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.modular.presenter.card.generic.BaseVodAssetCardPresenter
import de.brilero.vod.ui.utils.AnimationUtils

/**
 * Card Presenter displaying teasers of VOD assets. This Card is animated on click.
 */
abstract class BaseMovieBrileroCardPresenter<TItem : ContentItem> : BaseVodAssetCardPresenter<BaseMovieBrileroCardPresenter<TItem>.ViewHolder, TItem>() {

    /**
     * attachToRoot is false: the parent only supplies layout params and the caller attaches the
     * returned view.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.episode_default_card, parent, false)
        return ViewHolder(v)
    }

    override fun bindMetadata(holder: ViewHolder, module: ModuleConfig?, item: TItem) {
        super.bindMetadata(holder, module, item)
        val progressView = holder.binding.episodeProgress
        // After the base fills runtime and FSK text, this hides the progress bar, disposes the
        // holder's previous bookmark load and shows progress only if the saved position is above
        // zero.
        showBookmarkProgress(module, holder, progressView, item)
    }

    override fun bindCard(module: ModuleConfig?, holder: ViewHolder?, item: TItem) {
        super.bindCard(module, holder, item)
        if (holder != null) {
            bindTitles(holder, module, item)
        }
    }

    override fun bindTitles(holder: ViewHolder, module: ModuleConfig?, item: TItem) {
        if (isTitleHidden(module)) {
            holder.binding.title.visibility = android.view.View.GONE
            holder.binding.subTitle.visibility = android.view.View.GONE
        } else {
            holder.binding.title.visibility = android.view.View.VISIBLE
            holder.binding.subTitle.visibility = android.view.View.VISIBLE
            holder.binding.subTitle.text = item.title
            // Title precedence: a present characterItem wins even if its title is null, otherwise
            // the first non-empty brand, marketing or audio world title; e.g. no character, brand
            // title "" and marketing title "Max" gives "Max".
            holder.binding.title.text = when {
                item.characterItem != null -> item.characterItem?.title
                item.brandsProperty?.title?.isNotEmpty() == true -> item.brandsProperty?.title
                item.marketingItem?.marketingTitle?.isNotEmpty() == true -> item.marketingItem?.marketingTitle
                item.audioWorldItem?.title?.isNotEmpty() == true -> item.audioWorldItem?.title
                else -> ""
            }
        }
    }

    /**
     * Preview default holder for presenting data within the views declared in {@see R.layout.episode_default_card}.
     */
    inner class ViewHolder(view: View) : BaseVodAssetCardPresenter.ViewHolder(view) {

        val binding = EpisodeDefaultCardBinding.bind(view)

        /**
         * binding is declared above init, so it is already set when bindViews and the background
         * colour use it.
         */
        init {
            bindViews()
            layoutConfig?.let {
                binding.root.setCardBackgroundColor(it.getWhiteColor())
            }
        }

        override fun animateOnClick(animationEndedListener: AnimationEndedListener) {
            val colorPrimaryResId = backgroundColor()
            if (null != colorPrimaryResId) {
                binding.root.setCardBackgroundColor(colorPrimaryResId)
            }
            layoutConfig?.let {
                binding.title.setTextColor(it.getWhiteColor())
            }
            layoutConfig?.let {
                binding.subTitle.setTextColor(it.getWhiteColor())
            }
            // When the animation ends the caller's callback runs first, then the card background
            // returns to white and the titles take backgroundColor().
            AnimationUtils.animateBrileroOnClickCards(cardView(), object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    animationEndedListener.onAnimationEnded()
                    layoutConfig?.let {
                        binding.root.setCardBackgroundColor(it.getWhiteColor())
                    }
                    backgroundColor()?.let {
                        binding.title.setTextColor(it)
                        binding.subTitle.setTextColor(it)
                    }
                }
            })
        }

        /**
         * Hands every layout view to the base so the shared binding code can reach them.
         */
        override fun bindViews() {
            bindRootView(binding.root)
            bindCoverView(binding.episodeCover)
            bindRunTimeView(binding.runTime)
            bindTitleView(binding.title)
            bindSubTitleView(binding.subTitle)
            bindContentMarkerView(binding.contentMarker)
            bindPlayButtonView(binding.playButton)
            bindProgressView(binding.episodeProgress)
        }
    }
}
