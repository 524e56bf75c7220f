/*
 * Shows a horizontal list of recommendation cards, one per content item. onCreateViewHolder
 * inflates the card layout, and onBindViewHolder casts each list element to ContentItem and passes
 * it to ViewHolder.bind. bind loads the cover, picks the play icon and fills the accessibility
 * text, run time and FSK rating, then installs a click listener. The flag isToggolinoConfig from
 * Config chooses which drawables, fonts and text sizes are used. A click sets analytics flags,
 * then opens games through Navigator and all other items through OpenVerticalDetailPageUtils.
 */
package de.brilero.vod.ui.generic.view.menu.presenter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.ProgramType
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.PlayerRecommendationCardBinding
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.utils.AdobeAnalyticsHeartbeatManager

/**
 * The list is untyped, but every element must be a non-null ContentItem, because onBindViewHolder
 * casts without a check.
 */
internal class PlayerRecommendationsAdapter(private val items: List<*>) :
    RecyclerView.Adapter<PlayerRecommendationsAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.player_recommendation_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null element or one that is not a ContentItem throws ClassCastException here.
        val item = items[position] as ContentItem
        holder.bind(item)
    }

    internal class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val rootView: View
        private val binding: PlayerRecommendationCardBinding

        /**
         * Looked up once per holder; either may be null, and then the toggolino branches fall to
         * the default look and the translated FSK label is skipped.
         */
        private val config: Config?
        private val translator: Translator?

        init {
            rootView = view
            config = Components.get(Config::class.java)
            translator = Components.get(Translator::class.java)
            binding = PlayerRecommendationCardBinding.bind(view)
        }

        private fun setPlayButtonIcon(item: ContentItem) {
            // Comparing with true makes a null config or apiConfig take the default icon set.
            if (config?.apiConfig?.isToggolinoConfig == true) {
                when (item.programType) {
                    ProgramType.MOVIE -> {
                        binding.playButtonImageView.setImageDrawable(
                            ContextCompat.getDrawable(rootView.context, R.drawable.ic_unfocused_toggolino_reco_play_button))
                    }
                    ProgramType.EPISODE -> {
                        binding.playButtonImageView.setImageDrawable(
                            ContextCompat.getDrawable(rootView.context, R.drawable.ic_unfocused_toggolino_reco_play_button))
                    }
                    ProgramType.GAME -> {
                        binding.playButtonImageView.setImageDrawable(
                            ContextCompat.getDrawable(rootView.context, R.drawable.ic_unfocused_toggolino_reco_game_button))
                    }
                    else -> {
                        binding.playButtonImageView.setImageDrawable(
                            ContextCompat.getDrawable(rootView.context, R.drawable.ic_unfocused_toggolino_reco_audio_button))
                    }
                }
            } else {
                when (item.programType) {
                    ProgramType.EPISODE -> {
                        binding.playButtonImageView.setImageDrawable(
                            ContextCompat.getDrawable(rootView.context, R.drawable.ic_unfocused_reco_play_button))
                    }
                    ProgramType.MOVIE -> {
                        binding.playButtonImageView.setImageDrawable(
                            ContextCompat.getDrawable(rootView.context, R.drawable.ic_unfocused_reco_play_button))
                    }
                    ProgramType.GAME -> {
                        binding.playButtonImageView.setImageDrawable(
                            ContextCompat.getDrawable(rootView.context, R.drawable.ic_unfocused_reco_game_button))
                    }
                    else -> {
                        binding.playButtonImageView.setImageDrawable(
                            ContextCompat.getDrawable(rootView.context, R.drawable.ic_unfocused_reco_audio_button))
                    }
                }
            }
        }

        private fun bindRunTime(item: ContentItem) {

            val runTime = binding.runTime

            val text = StringBuilder()

            // A run length of exactly 0 adds no text, so the view below is hidden instead of
            // showing an empty label.
            if (item.runLength != 0L) {
                text.apply { append(UiUtils.formatRunLength(item.runLength)) }
            }

            runTime.text = text

            if (text.isNotEmpty()) {
                runTime.visibility = View.VISIBLE
            } else {
                runTime.visibility = View.GONE
            }
            // This local lookup shadows the field and fetches Config again on every bind.
            val config = Components.get(Config::class.java)
            if (config?.apiConfig?.isToggolinoConfig == true) {
                // getDimension already returns pixels, so the PX unit keeps the size from being
                // scaled a second time.
                runTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, runTime.resources.getDimension(R.dimen.run_time_toggolino_text_size))
                runTime.typeface = ResourcesCompat.getFont(runTime.context, R.font.mohr_rounded_alt_regular)
            } else {
                runTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, runTime.resources.getDimension(R.dimen.run_time_brilero_text_size))
                runTime.typeface = ResourcesCompat.getFont(runTime.context, R.font.gibson)
            }
        }

        private fun bindAccessibilityText(item: ContentItem) {
            // Picks the spoken card-type text from the accessibility config; series and episodes
            // share the series text, and any other type falls back to the movie text.
            val title: String? = when (item.programType) {
                ProgramType.MOVIE -> {
                    config?.accessibilityConfig?.movieCard
                }
                ProgramType.AUDIO_ITEM, ProgramType.AUDIO_EPISODE, ProgramType.AUDIO_SERIES, ProgramType.AUDIOBOOK -> {
                    config?.accessibilityConfig?.audioItem
                }
                ProgramType.EPISODE, ProgramType.SERIES -> {
                    config?.accessibilityConfig?.seriesCard
                }
                ProgramType.GAME -> {
                    config?.accessibilityConfig?.gameCard
                }
                else -> {
                    config?.accessibilityConfig?.movieCard
                }
            }

            // The same text goes on the root and on the cover card, so both focusable views
            // announce the item.
            AccessibilityTextProvider.applyAccessibilityText(binding.root, title, item)
            AccessibilityTextProvider.applyAccessibilityText(binding.coverCard, title, item)
        }

        /**
         * Runs on every bind, so a recycled holder has each view and the click listener reset for
         * the new item.
         */
        fun bind(item: ContentItem) {

            UiUtils.loadCoverImage(binding.cover, item, R.drawable.card_placeholder)
            setPlayButtonIcon(item)
            bindAccessibilityText(item)
            bindRunTime(item)
            bindFskRating(item)

            // The listener captures this item, so replacing it on each bind keeps a recycled card
            // from opening the item it showed before.
            binding.recoCardConstraintLayout.setOnClickListener { v ->
                openContent(
                    item,
                    v
                )
            }
        }

        private fun bindFskRating(item: ContentItem) {

            val parentalFskRating = binding.parentalFskRating

            val text = StringBuilder()

            // A null rating leaves the text empty and hides the view; otherwise the rating is
            // converted to a whole number.
            val rating = item.parentalFSKRating?.toInt()
            if (rating != null) {
                text.apply {
                    // The translated label comes first and the number follows, so rating 12 shows
                    // as the label text followed by 12.
                    append(translator?.get("RECCOMENDATION_STRIPE_FSK_RATING"))
                    append(rating)
                }
            }

            parentalFskRating.text = text

            if (text.isNotEmpty()) {
                parentalFskRating.visibility = View.VISIBLE
            } else {
                parentalFskRating.visibility = View.GONE
            }
            val config = Components.get(Config::class.java)
            if (config?.apiConfig?.isToggolinoConfig == true) {
                // The rating reuses the run-time dimensions and the same fonts, so both labels on
                // a card match.
                parentalFskRating.setTextSize(TypedValue.COMPLEX_UNIT_PX, parentalFskRating.resources.getDimension(R.dimen.run_time_toggolino_text_size))
                parentalFskRating.typeface = ResourcesCompat.getFont(parentalFskRating.context, R.font.mohr_rounded_alt_regular)
            } else {
                parentalFskRating.setTextSize(TypedValue.COMPLEX_UNIT_PX, parentalFskRating.resources.getDimension(R.dimen.run_time_brilero_text_size))
                parentalFskRating.typeface = ResourcesCompat.getFont(parentalFskRating.context, R.font.gibson)
            }
        }

        /**
         * Kept in the companion so the click handler depends only on the item it is given, not on
         * the holder's fields.
         */
        companion object {
            private fun openContent(item: ContentItem, view: View) {
                // This flag is set for every click, games included, before any navigation starts.
                Components.get(AdobeAnalyticsHeartbeatManager::class.java).setClickedFromRecommendationStripe(true)
                // Only non-game items record Recommendation as the way the content was found.
                if(item.programType != ProgramType.GAME) {
                    Components.get(AnalyticsLogHandler::class.java).setAssetFindingMethod("Recommendation")
                    Components.get(AnalyticsLogHandler::class.java).setShouldPutRecommendationAsContentFindingMethod(true)
                }
                when(item.programType) {
                    ProgramType.MOVIE -> {
                        OpenVerticalDetailPageUtils.handleContentFromPlayer(item)
                    }
                    ProgramType.GAME -> {
                        // The safe call does nothing if no Navigator is registered; the cast
                        // throws if a GAME item is not a GameItem.
                        Components.get(Navigator::class.java)?.openGame(item as GameItem, true, false)
                    }
                    else -> {
                        OpenVerticalDetailPageUtils.handleContentFromPlayer(item)
                    }
                }
            }
        }
    }
}
