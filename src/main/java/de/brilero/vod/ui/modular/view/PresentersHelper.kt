/*
 * Builds presenter selectors that map item model classes to the card or module presenters that
 * render them. Each factory chains addPresenter calls on a new ClassPresenterSelector and returns
 * it, constructing fresh presenters from the given context on every call. The three card variants
 * differ in the withMetadata, isPreschool and isVertical flags they pass, in which classes they
 * register, and in which placeholder and image slider presenters they use. All three pass
 * isCollection through unchanged. The two character selectors register CharacterItemImpl, and the
 * list one also adds an all-character card.
 */
package de.brilero.vod.ui.modular.view

import android.content.Context

import de.brilero.de.data3ready.config.model.page.ModuleConfigImpl
import de.brilero.de.data3ready.generic.model.AllCardModelConfigImpl
import de.brilero.de.data3ready.generic.model.ImageSliderItem
import de.brilero.de.data3ready.generic.model.PlaceholderItemImpl
import de.brilero.de.data3ready.vod.model.AudioEpisodeItemImpl
import de.brilero.de.data3ready.vod.model.AudioItemImpl
import de.brilero.de.data3ready.vod.model.AudioMovieItemImpl
import de.brilero.de.data3ready.vod.model.AudioSeriesItemImpl
import de.brilero.de.data3ready.vod.model.BrandItemImpl
import de.brilero.de.data3ready.vod.model.CharacterItemImpl
import de.brilero.de.data3ready.vod.model.EpisodeItemImpl
import de.brilero.de.data3ready.vod.model.GameCollectionItemImpl
import de.brilero.de.data3ready.vod.model.GameItemImpl
import de.brilero.de.data3ready.vod.model.LotteryItemImpl
import de.brilero.de.data3ready.vod.model.MarketingItemImpl
import de.brilero.de.data3ready.vod.model.MovieItemImpl
import de.brilero.de.data3ready.vod.model.SeriesItemImpl
import de.brilero.de.data3ready.vod.model.WebChannelItemImpl
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector
import de.brilero.vod.ui.modular.presenter.card.audio_item.EdgeAudioItemCardPresenter
import de.brilero.vod.ui.modular.presenter.card.brandworld.BrandWorldCardPresenter
import de.brilero.vod.ui.modular.presenter.card.episode.EdgeAudioEpisodeCardPresenter
import de.brilero.vod.ui.modular.presenter.card.episode.EdgeEpisodeBrileroCardPresenter
import de.brilero.vod.ui.modular.presenter.card.game.EdgeAllCardPresenter
import de.brilero.vod.ui.modular.presenter.card.game.EdgeGameCardPresenter
import de.brilero.vod.ui.modular.presenter.card.game.EdgeGameCollectionCardPresenter
import de.brilero.vod.ui.modular.presenter.card.lottery.EdgeLotteryCardPresenter
import de.brilero.vod.ui.modular.presenter.card.marketing.EdgeMarketingCardPresenter
import de.brilero.vod.ui.modular.presenter.card.movie.EdgeAudioMovieCardPresenter
import de.brilero.vod.ui.modular.presenter.card.movie.EdgeMovieBrileroCardPresenter
import de.brilero.vod.ui.modular.presenter.card.placeholder.PlaceholderCardBrilero
import de.brilero.vod.ui.modular.presenter.card.placeholder.PlaceholderCardToggolino
import de.brilero.vod.ui.modular.presenter.card.series.EdgeAudioSeriesCardPresenter
import de.brilero.vod.ui.modular.presenter.card.series.EdgeSeriesCardPresenter
import de.brilero.vod.ui.modular.presenter.card.webchannel.EdgeWebChannelCardPresenter
import de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.imageslider.ImageSliderPresenterBrilero
import de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.imageslider.ImageSliderPresenterToggolino
import de.brilero.vod.ui.modular.presenter.module.stripe.character.AllCharacterCardPresenter
import de.brilero.vod.ui.modular.presenter.module.stripe.character.CharacterCardPresenter

/**
 * Holds no state and caches nothing, so two calls to the same factory return separate selectors
 * whose presenters are not shared.
 */
object PresentersHelper {

    /**
     * Alternate variant: every configurable card presenter gets withMetadata = true. isCollection and
     * isVertical are passed through unchanged, and isVertical defaults to false. Placeholder,
     * image slider and brand presenters take only the context, so these flags never reach them.
     */
    fun createAlternateSelector(
        context: Context,
        isCollection: Boolean,
        isVertical: Boolean = false
    ): ClassPresenterSelector {
        // Registers sixteen classes in this order. PlaceholderCardBrilero,
        // ImageSliderPresenterBrilero and BrandWorldCardPresenter are built from the context
        // alone. The other thirteen presenters receive withMetadata = true plus both flags.
        // isPreschool is never passed here, so each presenter keeps its own default for it.
        return ClassPresenterSelector()
            .addPresenter(
                SeriesItemImpl::class.java,
                EdgeSeriesCardPresenter(context, withMetadata = true, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(
                AudioSeriesItemImpl::class.java,
                EdgeAudioSeriesCardPresenter(context, withMetadata = true, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(
                EpisodeItemImpl::class.java,
                EdgeEpisodeBrileroCardPresenter(
                    context,
                    withMetadata = true,
                    isCollection = isCollection,
                    isVertical = isVertical
                )
            )
            .addPresenter(
                AudioEpisodeItemImpl::class.java,
                EdgeAudioEpisodeCardPresenter(
                    context,
                    withMetadata = true,
                    isCollection = isCollection,
                    isVertical = isVertical
                )
            )
            .addPresenter(
                MovieItemImpl::class.java,
                EdgeMovieBrileroCardPresenter(
                    context,
                    withMetadata = true,
                    isCollection = isCollection,
                    isVertical = isVertical
                )
            )
            .addPresenter(
                AudioMovieItemImpl::class.java,
                EdgeAudioMovieCardPresenter(
                    context,
                    withMetadata = true,
                    isCollection = isCollection,
                    isVertical = isVertical
                )
            )
            .addPresenter(
                GameItemImpl::class.java,
                EdgeGameCardPresenter(context, withMetadata = true, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(
                LotteryItemImpl::class.java,
                EdgeLotteryCardPresenter(
                    context,
                    withMetadata = true,
                    isCollection = isCollection,
                    isVertical = isVertical
                )
            )
            .addPresenter(GameCollectionItemImpl::class.java,
                EdgeGameCollectionCardPresenter(context, withMetadata = true, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(
                PlaceholderItemImpl::class.java,
                PlaceholderCardBrilero(context)
            )
            .addPresenter(ImageSliderItem::class.java, ImageSliderPresenterBrilero(context))
            .addPresenter(ModuleConfigImpl::class.java, EdgeAllCardPresenter(context, withMetadata = true, isCollection = isCollection, isVertical = isVertical))
            .addPresenter(
                MarketingItemImpl::class.java,
                EdgeMarketingCardPresenter(
                    context,
                    withMetadata = true,
                    isCollection = isCollection,
                    isVertical = isVertical
                )
            )
            .addPresenter(BrandItemImpl::class.java, BrandWorldCardPresenter(context))
            .addPresenter(
                WebChannelItemImpl::class.java,
                EdgeWebChannelCardPresenter(
                    context,
                    withMetadata = true,
                    isCollection = isCollection,
                    isVertical = isVertical
                )
            )
            .addPresenter(
                AudioItemImpl::class.java,
                EdgeAudioItemCardPresenter(
                    context,
                    withMetadata = true,
                    isCollection = isCollection,
                    isVertical = isVertical
                )
            )
    }

    /**
     * List variant: presenters get withMetadata = false and isPreschool = true. This selector has no
     * isVertical parameter, so each presenter falls back to its own default for that argument.
     */
    fun createListSelector(context: Context, isCollection: Boolean): ClassPresenterSelector {
        // Registers fourteen classes. LotteryItemImpl and WebChannelItemImpl are left out, unlike
        // in the other two card selectors. Placeholder and image slider use the Toggolino
        // presenters instead of the Brilero ones. The all-card presenter is keyed by
        // AllCardModelConfigImpl rather than by a module config class.
        return ClassPresenterSelector()
            .addPresenter(
                SeriesItemImpl::class.java,
                EdgeSeriesCardPresenter(context, withMetadata = false, isPreschool = true, isCollection = isCollection)
            )
            .addPresenter(
                AudioSeriesItemImpl::class.java,
                EdgeAudioSeriesCardPresenter(context, withMetadata = false, isPreschool = true, isCollection = isCollection)
            )
            .addPresenter(
                EpisodeItemImpl::class.java,
                EdgeEpisodeBrileroCardPresenter(context, withMetadata = false, isPreschool = true, isCollection = isCollection)
            )
            .addPresenter(
                AudioEpisodeItemImpl::class.java,
                EdgeAudioEpisodeCardPresenter(context, withMetadata = false, isPreschool = true, isCollection = isCollection)
            )
            .addPresenter(
                MovieItemImpl::class.java,
                EdgeMovieBrileroCardPresenter(context, withMetadata = false, isPreschool = true, isCollection = isCollection)
            )
            .addPresenter(
                AudioMovieItemImpl::class.java,
                EdgeAudioMovieCardPresenter(context, withMetadata = false, isPreschool = true, isCollection = isCollection)
            )
            .addPresenter(GameItemImpl::class.java, EdgeGameCardPresenter(context, withMetadata = false, isPreschool = true, isCollection = isCollection))
            .addPresenter(
                GameCollectionItemImpl::class.java,
                EdgeGameCollectionCardPresenter(context, withMetadata = false, isPreschool = true, isCollection = isCollection)
            )
            .addPresenter(PlaceholderItemImpl::class.java, PlaceholderCardToggolino(context))
            .addPresenter(ImageSliderItem::class.java, ImageSliderPresenterToggolino(context))
            .addPresenter(AllCardModelConfigImpl::class.java, EdgeAllCardPresenter(context, withMetadata = false, isPreschool = true, isCollection = isCollection))
            .addPresenter(MarketingItemImpl::class.java, EdgeMarketingCardPresenter(context, withMetadata = false, isPreschool = true, isCollection = isCollection))
            .addPresenter(BrandItemImpl::class.java, BrandWorldCardPresenter(context))
            .addPresenter(
                AudioItemImpl::class.java,
                EdgeAudioItemCardPresenter(
                    context,
                    withMetadata = false,
                    isPreschool = true,
                    isCollection = isCollection
                )
            )
    }

    /**
     * Standard variant: registers the same classes as createAlternateSelector, but every
     * configurable presenter gets withMetadata = false. isCollection and isVertical are passed
     * through, and isVertical defaults to false.
     */
    fun createStandardSelector(
        context: Context,
        isCollection: Boolean,
        isVertical: Boolean = false
    ): ClassPresenterSelector {
        // The all-card entry is keyed by the ModuleConfig interface here, while
        // createAlternateSelector keys it by ModuleConfigImpl. Placeholder and image slider use
        // the Brilero presenters, as in the alternate selector.
        return ClassPresenterSelector()
            .addPresenter(
                SeriesItemImpl::class.java,
                EdgeSeriesCardPresenter(context, withMetadata = false, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(
                AudioSeriesItemImpl::class.java,
                EdgeAudioSeriesCardPresenter(context, withMetadata = false, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(
                EpisodeItemImpl::class.java,
                EdgeEpisodeBrileroCardPresenter(context, withMetadata = false, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(
                AudioEpisodeItemImpl::class.java,
                EdgeAudioEpisodeCardPresenter(context, withMetadata = false, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(
                MovieItemImpl::class.java,
                EdgeMovieBrileroCardPresenter(context, withMetadata = false, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(
                AudioMovieItemImpl::class.java,
                EdgeAudioMovieCardPresenter(context, withMetadata = false, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(
                GameItemImpl::class.java,
                EdgeGameCardPresenter(context, withMetadata = false, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(
                LotteryItemImpl::class.java,
                EdgeLotteryCardPresenter(context, withMetadata = false, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(
                GameCollectionItemImpl::class.java,
                EdgeGameCollectionCardPresenter(context, withMetadata = false, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(
                PlaceholderItemImpl::class.java,
                PlaceholderCardBrilero(context)
            )
            .addPresenter(ImageSliderItem::class.java, ImageSliderPresenterBrilero(context))
            .addPresenter(ModuleConfig::class.java, EdgeAllCardPresenter(context, withMetadata = false, isCollection = isCollection, isVertical = isVertical))
            .addPresenter(
                MarketingItemImpl::class.java,
                EdgeMarketingCardPresenter(context, withMetadata = false, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(BrandItemImpl::class.java, BrandWorldCardPresenter(context))
            .addPresenter(
                WebChannelItemImpl::class.java,
                EdgeWebChannelCardPresenter(context, withMetadata = false, isCollection = isCollection, isVertical = isVertical)
            )
            .addPresenter(
                AudioItemImpl::class.java,
                EdgeAudioItemCardPresenter(
                    context,
                    withMetadata = false,
                    isCollection = isCollection,
                    isVertical = isVertical
                )
            )
    }

    /**
     * Single-entry selector: CharacterItemImpl is the only registered class, mapped to a newly
     * built CharacterCardPresenter.
     */
    fun createCharacterSelector(context: Context): ClassPresenterSelector {
        return ClassPresenterSelector()
            .addPresenter(CharacterItemImpl::class.java, CharacterCardPresenter(context))
    }

    /**
     * Registers the same character entry as createCharacterSelector, plus
     * AllCharacterCardPresenter keyed by AllCardModelConfigImpl. That is the same key
     * createListSelector uses for its all-card entry. Its CharacterCardPresenter is a separate
     * instance from the one createCharacterSelector builds.
     */
    fun createCharacterListSelector(context: Context): ClassPresenterSelector {
        return ClassPresenterSelector()
            .addPresenter(CharacterItemImpl::class.java, CharacterCardPresenter(context))
            .addPresenter(
                AllCardModelConfigImpl::class.java,
                AllCharacterCardPresenter(context)
            )
    }
}
