/*
 * Adapter for a RecyclerView of cards on a vertical detail page, where each row shows a content
 * item's cover, icon, metadata line, tags, info and options buttons, and bookmark progress.
 * onCreateViewHolder inflates a card, gives the holder the adapter's shared progress subject and
 * sets the progress bar height. onBindViewHolder sets the background by the preschool flag, calls
 * ViewHolder.bind and keeps the bookmark subscription in a CompositeDisposable. Tapping a card
 * plays a short scale-up, then a scale-down, and only when the scale-down ends does it navigate or
 * show the not-available dialog. Recycling disposes a holder's bookmark subscription, and
 * release() completes the subject and clears every kept subscription.
 */
package de.brilero.vod.ui.generic.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.AudioAssetItem
import de.brilero.vod.api.generic.model.AudioEpisodeItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.ProgramType
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.DetailPageListCardBinding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.modular.presenter.card.generic.BrileroEdgeCardTagBuilder
import de.brilero.vod.ui.utils.AppiumTestUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * The list passed in is the one replaceItems clears and refills, so the caller's list changes with
 * the adapter.
 */
class VerticalDetailPageContentAdapter(private val items: MutableList<ContentItem>, private val isPreschool: Boolean) :
    RecyclerView.Adapter<VerticalDetailPageContentAdapter.ViewHolder>() {

    /**
     * One holder per card view, rebound many times as rows scroll, so every per-item state it
     * keeps must be reset in bind.
     */
    class ViewHolder(view: View, isPreschool: Boolean) :
        BaseViewHolderVerticalDetailPage(view, isPreschool) {
        val binding: DetailPageListCardBinding = DetailPageListCardBinding.bind(view)
        private val config: Config? = Components.get(Config::class.java)
        /**
         * True while the options overlay covers the thumbnail icon; card taps do nothing in that
         * state, and bindOptionsButton resets it on each bind.
         */
        private var optionsOpen = false

        /**
         * Availability is resolved once here and captured by the icon, gradient and animation
         * listeners, so a tap acts on the availability known at bind time.
         */
        fun bind(item: ContentItem, position: Int) {
            val availability = resolveAvailability(item)

            with(binding) {
                loadImage(detailPageListImageCard.ivCover, item)

                // The third argument is false for the resting icon; only the scale-up listener
                // passes true, and the scale-down end restores false.
                detailPageListImageCard.ivAssetThumbnail.setImageDrawable(
                    getIconDrawable(
                        item,
                        availability,
                        false
                    )
                )

                // Metadata, tags and the accessibility text that follows all derive from the same
                // item, so they stay consistent within one bind.
                applyCrownGradient(detailPageListImageCard.vCrownGradient, item, availability)
                bindMetadata(item)
                bindTags(item)
                buildContentDescription(item)
                bindInfoButton(item)
                bindOptionsButton()

                // A fresh AnimatorSet is built on every bind and the click listener below replaces
                // the old one, so a recycled card never animates toward a previous item.
                val scaleUpAnimator = createScaleAnimation(item, availability)
                detailPageListImageCard.root.setOnClickListener { _ ->
                    if (!optionsOpen) {
                        scaleUpAnimator.start()
                    }
                }
                applyAccessibilityText(item)

                AppiumTestUtils.setVDPEpisodeItemContentDescription(
                    binding.detailPageListImageCard.root,
                    position
                )
            }
        }

        /**
         * Video and game types always count; audio types count only when the object really is an
         * AudioAssetItem, and series or unknown types return false. bindTags passes the result as
         * isDirectAssetCard.
         */
        override fun isPremium(item: ContentItem): Boolean {
            return when (item.programType) {
                ProgramType.MOVIE, ProgramType.EPISODE -> true
                ProgramType.AUDIO_EPISODE, ProgramType.AUDIO_ITEM, ProgramType.AUDIOBOOK -> item is AudioAssetItem
                ProgramType.GAME -> true
                else -> false
            }
        }

        /**
         * Builds a two-stage press effect: the container scales from 1.0 to 1.025 on both axes in
         * 150 ms with a highlight border, then back from 1.025 to 1.0 in another 150 ms, so
         * navigation starts about 300 ms after the tap. Only the scale-up set is returned; its end
         * listener chains the scale-down.
         */
        private fun createScaleAnimation(
            item: ContentItem,
            availability: AvailablePackagesResult
        ): AnimatorSet {
            val scaleXUp = ObjectAnimator.ofFloat(
                binding.detailPageListCardContainer,
                "scaleX",
                1f,
                1.025f
            )
            val scaleYUp = ObjectAnimator.ofFloat(
                binding.detailPageListCardContainer,
                "scaleY",
                1f,
                1.025f
            )
            val scaleXDown = ObjectAnimator.ofFloat(
                binding.detailPageListCardContainer,
                "scaleX",
                1.025f,
                1f
            )
            val scaleYDown = ObjectAnimator.ofFloat(
                binding.detailPageListCardContainer,
                "scaleY",
                1.025f,
                1f
            )
            val scaleUpAnimator = AnimatorSet().apply {
                playTogether(scaleXUp, scaleYUp)
                duration = 150L
            }
            val scaleDownAnimator = AnimatorSet().apply {
                playTogether(scaleXDown, scaleYDown)
                duration = 150L
            }
            // The border is shown only for the scale-up phase, coloured with the title colour for
            // this item and availability.
            scaleUpAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    binding.detailPageListImageCard.ivCover.strokeWidth =
                        binding.root.resources.getDimension(R.dimen.vertical_detail_page_item_asset_image_border_width)
                    binding.detailPageListImageCard.ivCover.strokeColor =
                        ColorStateList.valueOf(getTitleColor(item, availability))
                    binding.detailPageListImageCard.ivAssetThumbnail.setImageDrawable(
                        getIconDrawable(item, availability, true)
                    )
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                // Removing the border before shrinking makes the card return to its plain look
                // during the scale-down.
                override fun onAnimationEnd(animator: Animator) {
                    binding.detailPageListImageCard.ivCover.strokeWidth = 0f
                    binding.detailPageListImageCard.ivCover.strokeColor = ColorStateList.valueOf(
                        ResourcesCompat.getColor(
                            binding.root.resources,
                            R.color.transparent,
                            null
                        )
                    )
                    // The scale-down is started from here rather than sequenced in one set, so its
                    // own end listener can run the navigation last.
                    scaleDownAnimator.start()
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            scaleDownAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                // The icon goes back to its resting drawable before navigation, so the card looks
                // normal if the user comes back to the list.
                override fun onAnimationEnd(animator: Animator) {
                    binding.detailPageListImageCard.ivAssetThumbnail.setImageDrawable(
                        getIconDrawable(item, availability, false)
                    )
                    navigateToItem(item, availability)
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            return scaleUpAnimator
        }

        /**
         * Does nothing at all, not even the analytics call, when navigator is null. Available
         * items open by type: movies and episodes show the item, games need a GameItem, audio
         * types need an AudioAssetItem, and other types do nothing; any other result shows the
         * not-available dialog.
         */
        private fun navigateToItem(
            item: ContentItem,
            availability: AvailablePackagesResult
        ) {
            navigator?.let { navigator ->
                Components.get(AnalyticsLogHandler::class.java)?.let {
                    it.setAssetFindingMethod("Detail Page: Episode List")
                }
                if (availability == AvailablePackagesResult.AVAILABLE) {
                    when (item.programType) {
                        ProgramType.MOVIE,
                        ProgramType.EPISODE -> navigator.showContentItem(item, null, null, false, true)

                        ProgramType.GAME -> {
                            (item as? GameItem)?.let {
                                navigator.openGame(it, false, false)
                            }
                        }

                        ProgramType.AUDIO_EPISODE,
                        ProgramType.AUDIO_ITEM,
                        ProgramType.AUDIOBOOK -> {
                            if (item is AudioAssetItem) {
                                navigator.playAudio(item)
                            }
                        }

                        else -> {}
                    }
                } else {
                    // The flag is true only for NOT_AVAILABLE_GUEST_USER; every other unavailable
                    // result passes false.
                    navigator.showSVODDirectAssetNotAvailableAlertDialog(
                        availability == AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER,
                        item.trackingUId
                    )
                }
            }
        }

        /**
         * Episodes get a season/episode prefix via buildEpisodeTitle; other items use the full
         * title on tablets and titleShort otherwise, including when context is null.
         */
        private fun buildMetadataText(item: ContentItem): CharSequence? {
            return if (item is EpisodeItem) {
                buildEpisodeTitle(item)
            } else if (binding.root.context?.let { DeviceUtils.isTablet(it) } == true) {
                item.title
            } else {
                item.titleShort
            }
        }

        /**
         * Assembles the parts in a fixed order: run length, then " | " and season/episode data,
         * then the FSK text, whose wording depends on whether anything came before it.
         */
        private fun buildContentDescription(item: ContentItem) {
            val contentDescription = StringBuilder()
            appendRunLength(contentDescription, item)
            appendSeparator(contentDescription, buildSeasonEpisodeText(item))
            appendFskRating(contentDescription, item)
        }

        private fun applyAccessibilityText(item: ContentItem) {
            // Series and episodes share the series card config, all four audio types share
            // audioItem, and any other type falls back to the movie card config.
            val accessibilityConfig = when (item.programType) {
                ProgramType.MOVIE -> config?.accessibilityConfig?.movieCard
                ProgramType.SERIES, ProgramType.EPISODE -> config?.accessibilityConfig?.seriesCard
                ProgramType.GAME -> config?.accessibilityConfig?.gameCard
                ProgramType.AUDIO_EPISODE,
                ProgramType.AUDIO_ITEM,
                ProgramType.AUDIOBOOK,
                ProgramType.AUDIO_SERIES -> config?.accessibilityConfig?.audioItem

                else -> config?.accessibilityConfig?.movieCard
            }

            // The root, image card and metadata views get the type-specific config, while the
            // options and info buttons each get their own config.
            AccessibilityTextProvider.let {
                it.applyAccessibilityText(binding.root, accessibilityConfig, item)
                it.applyAccessibilityText(
                    binding.detailPageListImageCard.root,
                    accessibilityConfig,
                    item
                )
                it.applyAccessibilityText(
                    binding.detailPageListTvMetadata,
                    accessibilityConfig,
                    item
                )
                it.applyAccessibilityText(
                    binding.detailPageListOptionsImageContainer,
                    config?.accessibilityConfig?.verticalPageAssetOptions,
                    item
                )
                it.applyAccessibilityText(
                    binding.detailPageListOptionInfo,
                    config?.accessibilityConfig?.verticalPageAssetInfo,
                    item
                )
            }
        }

        private fun bindMetadata(item: ContentItem) {
            val metadata = buildMetadataText(item)
            // Both a null and an empty text hide the line; translator being null makes
            // buildEpisodeTitle return an empty string, which also hides it.
            if (metadata.isNullOrEmpty()) {
                hide(binding.detailPageListTvMetadata)
            } else {
                show(binding.detailPageListTvMetadata)
                UiUtils.applyMetadataStyle(binding.detailPageListTvMetadata)
                binding.detailPageListTvMetadata.text = metadata
            }
        }

        private fun bindTags(item: ContentItem) {
            // Remove tags of a previous binding
            binding.detailPageListLlTagsContainer.removeAllViews()

            // Image tags are laid out as squares of this height, text tags wrap their width at the
            // same height, so all tags line up in one row.
            val tagLayoutHeight =
                binding.root.resources.getDimensionPixelSize(R.dimen.edge_card_large_metadata_container_height)
            val tagMargin = binding.root.context.resources.getDimensionPixelSize(
                R.dimen.edge_tag_horizontal_margin_vdp
            )

            // Tags are built for the dark, non-collection vertical-detail-page style; only the
            // item, the preschool flag and isPremium vary per card.
            val tagViews = BrileroEdgeCardTagBuilder.createTags(
                context = binding.root.context,
                moduleConfig = null,
                item = item,
                isPreschool = isPreschool,
                directAssetOnly = false,
                isDirectAssetCard = isPremium(item),
                isCollection = false,
                isVDP = true,
                isLightTheme = false,
            )

            tagViews.forEach { view ->
                // Calculate layout parameters depending on view type
                val layoutParams = if (view is ImageView) {
                    LinearLayout.LayoutParams(tagLayoutHeight, tagLayoutHeight)
                } else {
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        tagLayoutHeight
                    )
                }

                // Add margin to end of layout
                layoutParams.setMargins(0, 0, tagMargin, 0)

                // Add layout params to view
                view.layoutParams = layoutParams

                // Add view to tag container
                binding.detailPageListLlTagsContainer.addView(view)
            }
        }

        private fun bindInfoButton(item: ContentItem) {
            // The background is set again on each bind because the view may be reused.
            binding.detailPageListOptionInfo.setBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.black
                )
            )
            binding.detailPageListOptionInfo.setOnClickListener {
                // Unlike navigateToItem, this looks up Navigator through Components rather than
                // using the holder's navigator, and passes the inverse of the preschool flag.
                Components.get(Navigator::class.java)?.let {
                    it.showProfileDialog(!isPreschool, item)
                }
            }
        }

        private fun bindOptionsButton() {
            binding.detailPageListOptionsImageContainer.setBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.dark_card_text_background
                )
            )
            // A recycled holder starts with the options overlay closed.
            optionsOpen = false
            hide(binding.detailPageListOptionsContainer)
            show(binding.detailPageListImageCard.ivAssetThumbnail)
            binding.detailPageListOptionsImage.setBackgroundResource(R.drawable.vdp_more_details_open)
            // Opening the overlay hides the thumbnail icon and swaps the button to its close
            // drawable; closing reverses all three changes and clears optionsOpen.
            binding.detailPageListOptionsImageContainer.setOnClickListener {
                if (optionsOpen) {
                    hide(binding.detailPageListOptionsContainer)
                    show(binding.detailPageListImageCard.ivAssetThumbnail)

                    binding.detailPageListOptionsImage.setBackgroundResource(R.drawable.vdp_more_details_open)
                    optionsOpen = false
                } else {
                    show(binding.detailPageListOptionsContainer)
                    hide(binding.detailPageListImageCard.ivAssetThumbnail)
                    binding.detailPageListOptionsImage.setBackgroundResource(R.drawable.vdp_more_details_close)
                    optionsOpen = true
                }
            }
        }

        private fun appendRunLength(contentDescription: StringBuilder, item: ContentItem) {
            // A run length of zero adds nothing, which then makes appendFskRating choose the key
            // for text without a run length.
            if (item.runLength != 0L) {
                contentDescription.append(UiUtils.formatRunLength(item.runLength))
            }
        }

        /**
         * With season "2" and episode "5" this yields the season label, "2", ", ", the episode
         * label, "5", " - " and then the title. With no season or episode only the title is used,
         * and a null translator returns an empty string.
         */
        private fun buildEpisodeTitle(contentItem: EpisodeItem): String {
            val builder = StringBuilder()
            translator?.let {
                if (contentItem.seasonNumber?.isNotEmpty() == true) {
                    builder.append(it.get(TRANSLATION_HOVER_SEASON_SHORT))
                    builder.append(contentItem.seasonNumber)
                }
                if (contentItem.episodeNumber?.isNotEmpty() == true) {
                    // The comma is added only when a season part already exists, so an
                    // episode-only title has no leading separator.
                    if (builder.toString().isNotEmpty()) {
                        builder.append(", ")
                    }
                    builder.append(it.get(TRANSLATION_HOVER_EPISODE_SHORT))
                    builder.append(contentItem.episodeNumber)
                }
                // The " - " is added only when some season or episode text exists before the
                // title.
                if (builder.toString().isNotEmpty()) {
                    builder.append(" - ")
                }
                if (binding.root.context?.let { context -> DeviceUtils.isTablet(context) } == true) {
                    builder.append(contentItem.title)
                } else {
                    builder.append(contentItem.titleShort)
                }
            }
            return builder.toString()
        }

        /**
         * Only EPISODE and AUDIO_EPISODE items produce text; every other type returns an empty
         * builder. The season part ends with a space so the "Episode " text follows it directly.
         */
        private fun buildSeasonEpisodeText(item: ContentItem): StringBuilder {
            val episodeData = StringBuilder()
            val episode = when (item.programType) {
                ProgramType.EPISODE -> item as EpisodeItem
                ProgramType.AUDIO_EPISODE -> item as AudioEpisodeItem
                else -> null
            }

            if (episode?.seasonNumber?.isNotEmpty() == true) {
                episodeData.append(translator?.get(TRANSLATION_SCREEN_DETAIL_SEASON_BUTTON))
                    .append(" ")
                    .append(episode.seasonNr)
                    .append(" ")
            }

            if (episode?.episodeNumber?.isNotEmpty() == true) {
                episodeData.append("Episode ")
                    .append(episode.episodeNumber)
            }

            return episodeData
        }

        private fun appendSeparator(
            contentDescription: StringBuilder,
            episodeData: StringBuilder
        ) {
            // The " | " separator is added whenever episode data exists, whether or not a run
            // length was appended before it.
            if (episodeData.isNotEmpty()) {
                contentDescription.append(" ")
                    .append("|")
                    .append(" ")
                    .append(episodeData)
            }
        }

        /**
         * A null rating appends nothing. For rating 12 after a run length, the CARD_FSK_RATING
         * translation is followed by "12 Jahre"; with nothing before it, the WITHOUT_RUN_LENGTH
         * key is used instead.
         */
        private fun appendFskRating(contentDescription: StringBuilder, item: ContentItem) {
            val fsk = item.parentalFSKRating?.toInt()
            if (fsk != null) {
                val fskText = if (contentDescription.isNotEmpty()) {
                    translator?.get(TRANSLATION_CARD_FSK_RATING)
                } else {
                    translator?.get(TRANSLATION_CARD_FSK_RATING_WITHOUT_RUN_LENGTH)
                }

                contentDescription.append(fskText)
                    .append(fsk)
                    .append(" ")
                    .append("Jahre")
            }
        }

        /**
         * Keys looked up through translator; a missing translator skips or nulls the related text
         * as described in each builder.
         */
        private companion object {
            const val TRANSLATION_HOVER_SEASON_SHORT = "HOVER_SEASON_SHORT"
            const val TRANSLATION_HOVER_EPISODE_SHORT = "HOVER_EPISODE_SHORT"
            const val TRANSLATION_SCREEN_DETAIL_SEASON_BUTTON = "SCREEN_DETAIL_SEASON_BUTTON"
            const val TRANSLATION_CARD_FSK_RATING = "CARD_FSK_RATING"
            const val TRANSLATION_CARD_FSK_RATING_WITHOUT_RUN_LENGTH = "CARD_FSK_RATING_WITHOUT_RUN_LENGTH"
        }
    }

    /**
     * Collects the bookmark subscriptions of all bound holders, so release() can clear them
     * together.
     */
    private val disposables = CompositeDisposable()
    /**
     * A single subject shared by every holder through setProgressSubject; release() completes it.
     */
    private val subject: PublishSubject<String> = PublishSubject.create()

    override fun getItemCount(): Int = items.size

    /**
     * Runs for every rebind of a recycled holder, so the background is set explicitly on both
     * branches instead of relying on the previous state.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder) {
            if (isPreschool) {
                binding.detailPageListCardContainer.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.vertical_detail_page_background_toggolino
                    )
                )
            } else {
                binding.detailPageListCardContainer.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.black
                    )
                )
            }

            // Binding happens before the bookmark subscription, so the card content is in place
            // when the progress is loaded.
            bind(items[position], position)

            // Load watched progress of the item
            val disposable = bindBookmarkProgress(
                binding.detailPageListImageCard.bookmarkProgress,
                binding.detailPageListImageCard.bookmarkProgressBackground,
                items[position]
            )

            // Keep the subscription so it is cleared on release
            disposable?.let {
                // A null disposable is skipped, so only real subscriptions are tracked.
                disposables.add(it)
            }
        }
    }

    /**
     * Runs once per created holder; if the progress view has no layout params yet, the height is
     * left unchanged.
     */
    private fun applyProgressHeight(viewHolder: ViewHolder) {
        // Apply the progress bar height
        val progressHeight =
            viewHolder.binding.root.resources.getDimensionPixelSize(
                R.dimen.vertical_detail_page_progress_height
            )

        val layoutParams =
            viewHolder.binding.detailPageListImageCard.bookmarkProgress.layoutParams
        layoutParams?.let {
            it.height = progressHeight
            viewHolder.binding.detailPageListImageCard.bookmarkProgress.layoutParams = it
            viewHolder.binding.detailPageListImageCard.bookmarkProgress.requestLayout()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.detail_page_list_card, parent, false)
        val viewHolder = ViewHolder(view, isPreschool)

        // Every holder gets the same subject, so any progress updates sent through it reach all
        // cards.
        viewHolder.setProgressSubject(subject)
        applyProgressHeight(viewHolder)

        return viewHolder
    }

    /**
     * The subscription is disposed first and then removed from the composite; delete only removes
     * it without disposing, so this order avoids keeping finished entries in disposables.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        RxUtils.disposeSilently(holder.getBookmarkDisposable())
        holder.getBookmarkDisposable()?.let { disposables.delete(it) }
    }

    /**
     * Completing the subject ends it for all holders, and clear disposes every tracked
     * subscription; binding after this would push to a completed subject.
     */
    fun release() {
        subject.onComplete()
        disposables.clear()
    }

    /**
     * Clears the held list in place and then refills it, then rebinds everything; newItems must
     * not be the same list object, since clearing first would empty it too.
     */
    fun replaceItems(newItems: List<ContentItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
