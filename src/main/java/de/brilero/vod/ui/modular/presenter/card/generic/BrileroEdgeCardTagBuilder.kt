/*
 * Builds the small label views shown on edge cards: text tags for brand-world advertising, new
 * content, the content type, promotions, age rating and duration, plus an image tag for
 * package-locked items. createTags is the only public entry point. It looks up Translator and
 * Navigator from Components, then calls each add helper in a fixed order. Each helper appends zero
 * or one view to the shared list, so the returned list follows that call order. Every text tag
 * goes through createTagView, which drops the tag when the text is null or empty, for example when
 * the Translator is absent or returns nothing for a key.
 */
package de.brilero.vod.ui.modular.presenter.card.generic

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import de.brilero.de.data3ready.vod.model.GameCollectionItemImpl
import de.brilero.de.data3ready.vod.model.GameItemImpl
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.account.model.checkAvailablePackages
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.generic.model.AudioEpisodeItem
import de.brilero.vod.api.generic.model.AudioItem
import de.brilero.vod.api.generic.model.AudioMovieItem
import de.brilero.vod.api.generic.model.AudioSeriesItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.generic.model.MovieItem
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.api.generic.model.WebChannelItem
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.details.fragment.BrandWorldDetailsPageFragment
import de.brilero.vod.ui.extension.applyStripeTagStyle
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.UiUtils

/**
 * Stateless singleton. Every call reads its collaborators (Translator, Navigator, Config,
 * UserAccountHandler) fresh from Components, so it always reflects whatever is registered at the
 * time of the call.
 */
object BrileroEdgeCardTagBuilder {

    /**
     * Creates tag views for a content item
     */
    fun createTags(context: Context, moduleConfig: ModuleConfig?, item: Any?, isPreschool: Boolean, directAssetOnly: Boolean, isDirectAssetCard: Boolean, isCollection: Boolean, isVDP: Boolean, isLightTheme: Boolean): List<View> {
        // Shared accumulator handed to every add helper. Helpers only append, so the position of
        // each tag depends solely on the call order below.
        val tags = ArrayList<View>()

        // Both lookups may yield null. The helpers tolerate this: without a Translator the text
        // tags get null text and are skipped, and without a Navigator the brand-world check treats
        // the page as not being the brand-world page.
        val translator = Components.get(Translator::class.java)
        val navigator = Components.get(Navigator::class.java)

        // Resulting order: brand world, new episodes, type marker, promotion, FSK, duration, and
        // the crown last. Reordering these calls changes the visible tag order.
        addBrandWorldTag(navigator, translator, context, tags, item, isPreschool, isCollection, isVDP)
        addNewEpisodesTag(translator, context, tags, item, isPreschool, isCollection, isVDP)
        addSeriesOrMovieTag(translator, context, tags, item, moduleConfig, isPreschool, directAssetOnly, isCollection, isVDP)
        addAktionTag(translator, context, tags, item, isPreschool, isCollection, isVDP)

        // Only the FSK and duration helpers receive isLightTheme, so only those two tags can get
        // the stripe style.
        addFskTag(context, tags, item, moduleConfig, isPreschool, directAssetOnly, isCollection, isVDP, isLightTheme)
        addDurationTag(context, tags, item, moduleConfig, isPreschool, directAssetOnly, isCollection, isVDP, isLightTheme)

        // Optional add package-locked Tag ( crown )
        addCrownTag(context, tags, item, directAssetOnly, isDirectAssetCard)

        return tags
    }

    /**
     * Create tag to show users a item is only available for subscribed users (crown)
     */
    private fun addCrownTag(context: Context, tags: MutableList<View>, item: Any?, directAssetOnly: Boolean, isDirectAssetCard: Boolean) {

        // The crown appears only on cards that are not direct-asset cards and whose item is not
        // AVAILABLE. getPackageAvailability returns AVAILABLE for anything that is not a
        // ContentItem, so non-content items never get a crown.
        if (!directAssetOnly
            && !isDirectAssetCard
            && getPackageAvailability(item) != AvailablePackagesResult.AVAILABLE) {
            val tagImageView = ImageView(context)
            // The height uses MATCH_PARENT so the icon takes the full height of the row it is
            // placed in, while its width wraps its content.
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
            tagImageView.layoutParams = layoutParams
            tagImageView.scaleType = ImageView.ScaleType.CENTER
            tagImageView.background = ContextCompat.getDrawable(context, R.drawable.crown_icon_tag)

            tags.add(tagImageView)
        }
    }

    private fun addNewEpisodesTag(
        translator : Translator?,
        context: Context,
        tags: MutableList<View>,
        item: Any?,
        isPreschool: Boolean,
        isCollection: Boolean,
        isVDP: Boolean
    ) {
        // Shows the new-content marker while the item is still inside the configured availability
        // window since its earliest start date.
        if (item is ContentItem) {
            val avail = getContentMarkerAvailability(item)
            // Both sides are in milliseconds. Example: with a window of 604800000 and a start
            // three days ago, the difference is 259200000, which is ≤ the window, so the tag is
            // added. A start date in the future gives a negative difference and also passes. A
            // null window (unsupported type or missing config) skips the tag.
            if (avail != null && System.currentTimeMillis() - item.earliestStartDate <= avail) {
                // Content marker "NEW"
                val view = createTagView(context, translator?.get(
                    "CONTENT_MARKER_NEW_EPISODES"
                ), R.color.edge_card_text_color, R.color.edge_card_neu_tag_bg_color, isPreschool, isCollection, isVDP)
                if (null != view) {
                    tags.add(view)
                }
            }
        }
    }

    /**
     * Adds the advertising label for items that carry brandsProperty.
     */
    private fun addBrandWorldTag(navigator: Navigator?, translator: Translator?, context : Context, tags : MutableList<View>, item : Any?, isPreschool: Boolean, isCollection: Boolean, isVDP: Boolean) {

        // Don't show the tag for brand world items on the brand world page
        if (navigator?.getContentFragment() !is BrandWorldDetailsPageFragment && item is ContentItem && item.brandsProperty != null) {
            val advertisementView = createTagView(context, translator?.get(
                "BRAND_WORLD_CARD_AD_LABEL"
            ), R.color.edge_card_text_color, R.color.edge_card_werbung_tag_bg_color, isPreschool, isCollection, isVDP)
            if (null != advertisementView) {
                tags.add(advertisementView)
            }
        }
    }

    /**
     * Episodes always get a duration tag when their run length is known. Audio and movie items get
     * it only outside the thumbnail-less variants and only when directAssetOnly is false.
     */
    private fun addDurationTag(context : Context, tags : MutableList<View>, item : Any?, moduleConfig: ModuleConfig?, isPreschool: Boolean, directAssetOnly: Boolean, isCollection: Boolean, isVDP: Boolean, isLightTheme: Boolean) {
        if (item is ContentItem) {
            if (item is EpisodeItem || item is AudioEpisodeItem) {
                // Only visible for episodes
                if (item.runLength != 0L) {
                    val durationView = createTagView(context, UiUtils.formatDuration(item.runLength), R.color.edge_card_text_color, R.color.edge_card_duration_tag_bg_color, isPreschool, isCollection, isVDP)
                    if (null != durationView) {
                        if (isLightTheme && durationView is TextView) {
                            durationView.applyStripeTagStyle()
                        }
                        tags.add(durationView)
                    }
                }
            } else if (item is AudioItem || item is MovieItem) {
                // A null moduleConfig or variant falls into the else branch, so the duration can
                // still be shown.
                when (moduleConfig?.variant) {
                    ModuleVariant.WITHOUT_THUMBNAIL,
                    ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL,
                    ModuleVariant.RADIO_WITHOUT_THUMBNAIL -> {
                        // No duration tag for these variants
                    }
                    else -> {
                        if (!directAssetOnly) {
                            // Only visible for Movies and Audio
                            if (item.runLength != 0L) {
                                val durationView = createTagView(context, UiUtils.formatDuration(item.runLength), R.color.edge_card_text_color, R.color.edge_card_duration_tag_bg_color, isPreschool, isCollection, isVDP)
                                if (null != durationView) {
                                    if (isLightTheme && durationView is TextView) {
                                        durationView.applyStripeTagStyle()
                                    }
                                    tags.add(durationView)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The branches are exclusive and checked in order, so an item matching several types gets only
     * the marker of the first match, for example SeriesItem before AudioSeriesItem.
     */
    private fun addSeriesOrMovieTag(translator: Translator?, context: Context, tags: MutableList<View>, item: Any?, moduleConfig: ModuleConfig?, isPreschool: Boolean, directAssetOnly: Boolean, isCollection: Boolean, isVDP: Boolean) {
        if (item is SeriesItem) {
            // Content marker "SERIE"
            val seriesLabelView = createTagView(context, translator?.get(
                "CONTENT_MARKER_SERIE"
            ), R.color.edge_card_text_color, R.color.edge_card_serie_tag_bg_color, isPreschool, isCollection, isVDP)
            if (null != seriesLabelView) {
                tags.add(seriesLabelView)
            }
        } else if (item is AudioSeriesItem) {
            // Content marker "AUDIOBOOK"
            val seriesLabelView = createTagView(context, translator?.get(
                "CONTENT_MARKER_AUDIOBOOK"
            ), R.color.edge_card_text_color, R.color.edge_card_hoerspiel_tag_bg_color, isPreschool, isCollection, isVDP)
            if (null != seriesLabelView) {
                tags.add(seriesLabelView)
            }
        } else if (item is MovieItem) {
            // On direct-asset-only cards the FILM marker is always shown. Otherwise it appears
            // only in the thumbnail-less variants, where no poster identifies the item as a film.
            if (directAssetOnly) {
                // Content marker "FILM"
                val moviesLabelView = createTagView(context, translator?.get(
                    "CONTENT_MARKER_FILM"
                ), R.color.edge_card_text_color, R.color.edge_card_film_tag_bg_color, isPreschool, isCollection, isVDP)
                if (null != moviesLabelView) {
                    tags.add(moviesLabelView)
                }
            } else {
                when (moduleConfig?.variant) {
                    ModuleVariant.WITHOUT_THUMBNAIL,
                    ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL,
                    ModuleVariant.RADIO_WITHOUT_THUMBNAIL -> {
                        // Content marker "FILM"
                        val moviesLabelView = createTagView(context, translator?.get(
                            "CONTENT_MARKER_FILM"
                        ), R.color.edge_card_text_color, R.color.edge_card_film_tag_bg_color, isPreschool, isCollection, isVDP)
                        if (null != moviesLabelView) {
                            tags.add(moviesLabelView)
                        }
                    }
                    else -> { /* NOP. Do not display Tag */ }
                }
            }
        } else if (item is AudioMovieItem) {
            // Mirrors the movie branch for audio movies, using the audiobook key with the
            // audio-film background color.
            if (directAssetOnly) {
                // Content marker "Hörbuch"
                val audioMovieLabelView = createTagView(context, translator?.get(
                    "CONTENT_MARKER_AUDIOBOOK"
                ), R.color.edge_card_text_color, R.color.edge_card_audio_film_tag_bg_color, isPreschool, isCollection, isVDP)
                if (null != audioMovieLabelView) {
                    tags.add(audioMovieLabelView)
                }
            } else {
                when (moduleConfig?.variant) {
                    ModuleVariant.WITHOUT_THUMBNAIL,
                    ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL,
                    ModuleVariant.RADIO_WITHOUT_THUMBNAIL -> {

                        // Content marker "Hörbuch"
                        val audioMovieLabelView = createTagView(context, translator?.get("CONTENT_MARKER_AUDIOBOOK"),
                            R.color.edge_card_text_color,
                            R.color.edge_card_audio_film_tag_bg_color,
                            isPreschool,
                            isCollection,
                            isVDP)
                        if (null != audioMovieLabelView) {
                            tags.add(audioMovieLabelView)
                        }
                    }
                    else -> { /* NOP. Do not display Tag */ }
                }
            }
        } else if (item is GameCollectionItemImpl) {
            // Content marker "GAMES"
            val seriesLabelView = createTagView(context, translator?.get(
                "CONTENT_MARKER_GAMES"
            ), R.color.edge_card_game_text_color, R.color.edge_card_game_tag_bg_color, isPreschool, isCollection, isVDP)
            if (null != seriesLabelView) {
                tags.add(seriesLabelView)
            }
        }
    }

    private fun addAktionTag(translator: Translator?, context: Context, tags: MutableList<View>, item: Any?, isPreschool: Boolean, isCollection: Boolean, isVDP: Boolean) {
        // Lottery and marketing items share the same promotion marker.
        if (item is LotteryItem || item is MarketingItem) {
            // Content marker "Aktion"
            val tagView = createTagView(context, translator?.get(
                "CONTENT_MARKER_AKTION"
            ), R.color.edge_card_text_color, R.color.edge_card_aktion_tag_bg_color, isPreschool, isCollection, isVDP)
            if (null != tagView) {
                tags.add(tagView)
            }
        }
    }

    /**
     * Adds the age-rating tag. Episodes and GameItemImpl get it regardless of variant or
     * directAssetOnly. Movie, audio and web-channel items follow the same variant and direct-asset
     * rules as the duration tag.
     */
    private fun addFskTag(context: Context, tags: MutableList<View>, item: Any?, moduleConfig: ModuleConfig?, isPreschool: Boolean, directAssetOnly: Boolean, isCollection: Boolean, isVDP: Boolean, isLightTheme: Boolean) {
        if (item is ContentItem) {
            if (item is EpisodeItem || item is GameItemImpl) {
                val parentalFSKRating = item.parentalFSKRating
                if (parentalFSKRating != null) {
                    // The rating is turned into an Int, and that number is appended directly to
                    // the translated prefix with no separator added here. A rating of 12 therefore
                    // yields the prefix immediately followed by 12.
                    val fsk = parentalFSKRating.toInt()

                    // The Translator is fetched again from Components here rather than passed in.
                    // If it or the key is missing, the text is null and createTagView skips the
                    // tag.
                    val tagTextFsk : String? = Components.get(Translator::class.java)?.get("CARD_FSK_RATING_WITHOUT_RUN_LENGTH")?.let { it + fsk }
                    val view = createTagView(context, tagTextFsk, R.color.edge_card_text_color, R.color.edge_card_fsk_tag_bg_color, isPreschool, isCollection, isVDP)
                    if (null != view) {
                        if (isLightTheme && view is TextView) {
                            view.applyStripeTagStyle()
                        }
                        tags.add(view)
                    }
                }
            } else if (item is MovieItem || item is AudioItem || item is WebChannelItem) {
                // A null variant takes the else branch and can show the tag.
                when (moduleConfig?.variant) {
                    ModuleVariant.WITHOUT_THUMBNAIL,
                    ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL,
                    ModuleVariant.RADIO_WITHOUT_THUMBNAIL -> {
                        //  Don't show fsk tag
                    }
                    else -> {
                        if (!directAssetOnly) {
                            val parentalFSKRating = item.parentalFSKRating
                            if (parentalFSKRating != null) {
                                val fsk = parentalFSKRating.toInt()

                                // Same text construction as the episode branch, so both paths
                                // produce identical labels.
                                val tagTextFsk : String? = Components.get(Translator::class.java)?.get("CARD_FSK_RATING_WITHOUT_RUN_LENGTH")?.let { it + fsk }
                                val view = createTagView(context, tagTextFsk, R.color.edge_card_text_color, R.color.edge_card_fsk_tag_bg_color, isPreschool, isCollection, isVDP)
                                if (null != view) {
                                    if (isLightTheme && view is TextView) {
                                        view.applyStripeTagStyle()
                                    }
                                    tags.add(view)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared factory for every text tag. It returns null for null or empty text, which is why each
     * caller checks the result before adding it.
     */
    private fun createTagView(context : Context, tagText : String?, textColorRes : Int, backgroundColorRes : Int, isPreschool: Boolean, isCollection: Boolean, isVDP: Boolean): View? {
        if (tagText.isNullOrEmpty()) return null

        val tagTextView = TextView(context)
        tagTextView.text = tagText
        tagTextView.setTextColor(ContextCompat.getColor(context, textColorRes))
        tagTextView.setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes))

        // Alter padding based on Card type
        val verticalPadding = tagTextView.resources.getDimensionPixelSize(R.dimen.edge_tag_vertical_padding)
        val horizontalPadding = tagTextView.resources.getDimensionPixelSize(R.dimen.edge_tag_horizontal_padding)
        val paddingForVdp = tagTextView.resources.getDimensionPixelSize(R.dimen.edge_tag_padding_vdp)

        // Cards on the VDP use one uniform padding on all four sides, while other cards use
        // separate horizontal and vertical padding.
        if (isVDP) {
            tagTextView.setPadding(paddingForVdp, paddingForVdp, paddingForVdp, paddingForVdp)
        } else {
            tagTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        }

        // isCollection is checked before isVDP, so a collection card on the VDP still gets
        // collection sizing. Example: isCollection=true, isVDP=true, isPreschool=false selects
        // edge_card_tag_text_size.
        val textSizeId = if (isCollection) {
            if (isPreschool) {
                R.dimen.edge_tag_preschool_collection_text_size
            } else {
                R.dimen.edge_card_tag_text_size
            }
        } else if (isVDP) {
            R.dimen.edge_tag_vdp_text_size
        } else if (isPreschool) {
            R.dimen.edge_tag_preschool_text_size
        } else {
            R.dimen.edge_card_metadata_collection_text_size
        }

        // getDimension already returns pixels, so the size is applied in PX units to avoid scaling
        // it a second time as SP.
        val textSize = context.resources.getDimension(textSizeId)
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        tagTextView.typeface = ResourcesCompat.getFont(context, R.font.gibson_semibold)
        // Removing the font's extra top and bottom spacing lets the padding dimensions alone
        // decide the tag height.
        tagTextView.includeFontPadding = false
        tagTextView.gravity = Gravity.CENTER

        return tagTextView
    }

    /**
     * Returns the "new" window for an item type from the app config, or null when that type never
     * shows the marker or the config is absent.
     */
    private fun getContentMarkerAvailability(item: ContentItem?): Long? {
        return when (item) {
            is AudioMovieItem, is AudioItem, is AudioEpisodeItem, is AudioSeriesItem -> {
                // Web channels that also match an audio type are excluded from the marker.
                when (item) {
                    is WebChannelItem -> {
                        null
                    }
                    else -> {
                        Components.get(Config::class.java)?.appConfig?.audioContentMarkerAvailability
                    }
                }
            }
            is EpisodeItem, is MovieItem, is SeriesItem -> {
                Components.get(Config::class.java)?.appConfig?.videoContentMarkerAvailability
            }
            is GameItem, is LotteryItem -> {
                // Game collections share the game type but are excluded here, so they never get
                // the new marker even though they get the GAMES type marker.
                when (item) {
                    is GameCollectionItemImpl -> {
                        null
                    }
                    else -> {
                        Components.get(Config::class.java)?.appConfig?.gameContentMarkerAvailability
                    }
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * Resolves whether the current user may access the item's packages, treating anything that is
     * not a ContentItem as available.
     */
    private fun getPackageAvailability(item: Any?) : AvailablePackagesResult {
        if(item !is ContentItem) return AvailablePackagesResult.AVAILABLE

        val userAccountHandler = Components.get(UserAccountHandler::class.java)
        val availablePackages = item.availablePackages
        // The fallback session is used when there is no active session. If the handler itself is
        // missing, the session stays null and is passed to checkAvailablePackages as is.
        var session = userAccountHandler?.session
        if (userAccountHandler == null || session == null)
        {
            session = userAccountHandler?.fallbackSession
        }

        return checkAvailablePackages(availablePackages, session)
    }
}
