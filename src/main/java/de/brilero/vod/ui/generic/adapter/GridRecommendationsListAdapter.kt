/*
 * Shows content recommendations as a grid of cards on a vertical detail page and opens the tapped
 * item's own detail page. The adapter holds the current item list and creates one ViewHolder per
 * card from detail_page_grid_card. Each ViewHolder binds the border, cover, crown gradient, tags
 * and accessibility text for its item. A tap first plays a short border animation. When that
 * animation ends, the holder records analytics, closes the current detail page and asks the
 * Navigator to open the detail page that matches the item's program type.
 */
package de.brilero.vod.ui.generic.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.AudioItem
import de.brilero.vod.api.generic.model.AudioSeriesItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.MovieItem
import de.brilero.vod.api.generic.model.ProgramType
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.DetailPageGridCardBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.BrileroEdgeCardTagBuilder
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.AppiumTestUtils

class GridRecommendationsListAdapter(items: List<ContentItem>, private val isPreschool: Boolean) :
    RecyclerView.Adapter<GridRecommendationsListAdapter.ViewHolder>() {

    /**
     * Replaced as a whole by setItems; the adapter never edits this list in place.
     */
    private var setItems: List<ContentItem> = items

    /**
     * Every card is rebound after a replacement, because no per-item diff is computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<ContentItem>) {
        setItems = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return setItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(setItems[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_page_grid_card, parent, false)
        return ViewHolder(view, isPreschool)
    }

    /**
     * Disposes the holder's bookmark subscription so a recycled card does not keep a subscription
     * from the item it showed before.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)

        RxUtils.disposeSilently(holder.bookmarkDisposable)
    }

    class ViewHolder(view: View, isPreschool: Boolean) : BaseViewHolderVerticalDetailPage(view, isPreschool) {

        /**
         * Nullable lookup; every use goes through safe calls, so a missing Config only leaves the
         * card's content description unset.
         */
        private val config = Components.get(Config::class.java)
        private val binding = DetailPageGridCardBinding.bind(view)
        private var analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
        /**
         * Kept so that a second tap can see whether the previous press animation is still running.
         */
        private var borderAnimatorSet: AnimatorSet? = null

        fun bind(item: ContentItem, position: Int) {
            // Computed once and shared by the border colour and the crown gradient, so both
            // reflect the same package availability.
            val availablePackagesResult = getAvailablePackagesResult(item)
            binding.vBorder.applyBorder(item.getTitleColor(availablePackagesResult))
            binding.ivCover.loadImage(item)
            binding.vCrownGradient.applyCrownGradient(item, availablePackagesResult)
            binding.llTagsContainer.addTags(item)
            // The click only starts the animation; navigation happens later, when the animation
            // ends.
            binding.root.setOnClickListener {
                playBorderAnimation(it, item)
            }
            applyCoverAccessibility(item)
            // Gives the card a content description derived from its adapter position for UI tests.
            AppiumTestUtils.setVDPRecommendationItemContentDescription(binding.root, position)
        }

        private fun applyCoverAccessibility(item: ContentItem) {
            // EPISODE and SERIES share the series text, and all four audio types share the audio
            // text. Any other type falls back to the movie text.
            val contentDescription = when (item.programType) {
                ProgramType.MOVIE -> config?.accessibilityConfig?.movieCard
                ProgramType.EPISODE,
                ProgramType.SERIES -> config?.accessibilityConfig?.seriesCard

                ProgramType.GAME -> config?.accessibilityConfig?.gameCard

                ProgramType.AUDIO_ITEM,
                ProgramType.AUDIO_EPISODE,
                ProgramType.AUDIOBOOK,
                ProgramType.AUDIO_SERIES -> config?.accessibilityConfig?.audioItem

                else -> config?.accessibilityConfig?.movieCard
            }
            val accessibilityTextProvider = AccessibilityTextProvider
            // The same description goes on both the card root and the cover image.
            accessibilityTextProvider.applyAccessibilityText(binding.root, contentDescription, item)
            accessibilityTextProvider.applyAccessibilityText(binding.ivCover, contentDescription, item)
        }

        private fun playBorderAnimation(v: View, item: ContentItem) {
            // Ignores taps while an animation is running, so rapid double taps cannot start a
            // second navigation.
            if (borderAnimatorSet?.isRunning == true) return
            val animationDuration = 200L
            // With equal start and end values, the border stays fully visible for 200 ms as press
            // feedback. The zero-length animator then hides it.
            val objectAnimator = AnimationUtils.alphaAnimator(binding.vBorder, 1.0f, 1.0f, animationDuration)
            val objectAnimator2 = AnimationUtils.alphaAnimator(binding.vBorder, 0.0f, 0.0f, 0)

            borderAnimatorSet = AnimatorSet().apply {
                playSequentially(objectAnimator, objectAnimator2)
                addListener(object : AnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Reads bindingAdapterPosition when the animation ends rather than
                        // capturing it at tap time. For example, the third card reports 2.
                        navigateToItem(item, bindingAdapterPosition)
                    }
                })
                start()
            }
        }

        private fun navigateToItem(item: ContentItem, position: Int) {
            // trackOpening later replaces this value with "Detail Page: " for the types that are
            // tracked.
            analyticsLogHandler?.setPageFindingMethod("Detail Page: Recommendation")
            // Nothing happens if there is no navigator. Types without a branch, such as EPISODE or
            // GAME, are also ignored.
            navigator?.let { navigator ->
                when (item.programType) {
                    ProgramType.MOVIE -> {
                        trackAndOpen(item, position) { openMovie(navigator, item) }
                    }

                    ProgramType.SERIES -> {
                        trackAndOpen(item, position) { openSeries(navigator, item) }
                    }

                    ProgramType.AUDIOBOOK -> {
                        // AUDIOBOOK is opened directly, without trackOpening and without closing
                        // the current detail page.
                        navigator.showAudioVerticalDetailPage(item as AudioItem, null)
                    }

                    ProgramType.AUDIO_SERIES -> {
                        trackAndOpen(item, position) { openAudioSeries(navigator, item) }
                    }

                    // GAME_COLLECTION items are cast to GameItem, so this branch depends on those
                    // items being GameItem instances.
                    ProgramType.GAME_COLLECTION -> {
                        trackAndOpen(item, position) { openGame(navigator, item) }
                    }

                    else -> Unit
                }
            }
        }

        /**
         * The order is fixed: analytics state is written first, then the current page is closed,
         * then the new page is opened by the action.
         */
        private fun trackAndOpen(item: ContentItem, position: Int, action: () -> Unit) {
            trackOpening(item, position)

            navigator?.closeVerticalDetailPage()
            action.invoke()
        }

        private fun trackOpening(item: ContentItem, position: Int) {
            // Marks the vertical detail page as current, restarts its timing and clears its
            // tracked flag. The flags for the next page view are then set before the tracking call
            // below.
            analyticsLogHandler?.setCurrentPage(AnalyticsLogHandler.CurrentPage.VERTICAL_DETAIL_FRAGMENT_PAGE)
            Components.get(TimeMeasurementManager::class.java)?.startMeasuring("VERTICAL_DETAIL_PAGE")
            analyticsLogHandler?.setVerticalDetailPageTracked(false)
            analyticsLogHandler?.setVerticalDetailPageOpenedFromRecommendations(true)
            analyticsLogHandler?.setPageFindingMethod("Detail Page: ")
            analyticsLogHandler?.setAssetFindingMethod("Recommendation")
            analyticsLogHandler?.setAssetPosition(position)
            // Sends the item's own title as parentSeriesTitle, together with fixed values for the
            // previous screen and the download and series flags.
            analyticsLogHandler?.handleVerticalDetailPageTracking(
                item = item,
                previousScreen = "index",
                detailPageType = resolveDetailPageType(item),
                isSeriesWatchlistable = null,
                parentSeriesTitle = item.title,
                parentSeriesTitleID = null,
                isOpenedFromSeries = false,
                isMobileDownload = false
            )
        }

        private fun openMovie(navigator: Navigator, item: ContentItem) {
            // The cast throws ClassCastException if a MOVIE item is not a MovieItem. The open
            // helpers below behave the same way for their types.
            navigator.showMovieVerticalDetailPage(item as MovieItem, null)
        }

        private fun openSeries(navigator: Navigator, item: ContentItem) {
            navigator.showSeriesVerticalDetailPage(item as SeriesItem, null)
        }

        private fun openAudioSeries(navigator: Navigator, item: ContentItem) {
            navigator.showAudioSeriesVerticalDetailPage(item as AudioSeriesItem, null)
        }

        private fun openGame(navigator: Navigator, item: ContentItem) {
            navigator.showGameVerticalDetailPage(item as GameItem, null)
        }

        /**
         * Removes the old tags first, because a recycled card still holds the tag views of the
         * item it last showed.
         */
        private fun LinearLayout.addTags(item: ContentItem) {
            removeAllViews()
            val context = context

            // Passes no second argument and sets all five trailing flags to false; only
            // isPreschool varies between cards.
            BrileroEdgeCardTagBuilder.createTags(
                context,
                null,
                item,
                isPreschool,
                false,
                false,
                false,
                false,
                false
            ).forEach { tagView ->
                addView(
                    tagView,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    ).apply {
                        // Each tag, including the last one, gets a right margin equal to
                        // edge_tag_horizontal_padding.
                        setMargins(
                            0,
                            0,
                            context.resources.getDimensionPixelSize(R.dimen.edge_tag_horizontal_padding),
                            0
                        )
                    }
                )
            }
        }

        /**
         * Maps the four program types to their analytics page type. Any other type yields an empty
         * string.
         */
        private fun resolveDetailPageType(item: ContentItem): String {
            return when (item.programType) {
                ProgramType.MOVIE -> AnalyticsLogHandler.VerticalDetailPageType.MOVIE.detailPageType
                ProgramType.SERIES -> AnalyticsLogHandler.VerticalDetailPageType.SERIES.detailPageType
                ProgramType.AUDIOBOOK -> AnalyticsLogHandler.VerticalDetailPageType.AUDIOBOOK.detailPageType
                ProgramType.AUDIO_SERIES -> AnalyticsLogHandler.VerticalDetailPageType.AUDIOBOOK_SERIES.detailPageType
                ProgramType.GAME_COLLECTION -> AnalyticsLogHandler.VerticalDetailPageType.GAME_COLLECTION.detailPageType
                else -> ""
            }
        }
    }
}
