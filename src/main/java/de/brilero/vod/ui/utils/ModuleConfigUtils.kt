/*
 * Helpers for page modules. They wrap a module in an Observable driven by EmsTeaserModuleObserver
 * and copy a ModuleConfig into its concrete implementation class. They also decide whether an item
 * is treated as a direct asset card.
 */
package de.brilero.vod.ui.utils

import de.brilero.de.data3ready.config.model.page.InteractionModuleItemImpl
import de.brilero.de.data3ready.config.model.page.LotteryModuleItemImpl
import de.brilero.de.data3ready.config.model.page.ModuleConfigImpl
import de.brilero.de.data3ready.config.model.page.StagePlaceholderModuleConfigImpl
import de.brilero.de.data3ready.vod.model.GameCollectionItemImpl
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.generic.model.AudioItem
import de.brilero.vod.api.generic.model.AudioSeriesItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.generic.model.MovieItem
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.api.generic.model.WebChannelItem
import de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.model.LegalLinePresenterModuleConfigImpl
import de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.model.WerbungPresenterModuleConfigImp
import io.reactivex.Observable

object ModuleConfigUtils {

    // generate emsTeaserModuleObserver
    fun getEmsTeaserModuleObserver(module: ModuleConfig): Observable<ModuleConfig> {
        // Observable.create runs the EmsTeaserModuleObserver logic again for every subscriber.
        return Observable.create(EmsTeaserModuleObserver(module))
    }

    /**
     * Copies the config through the matching class's copy constructor and falls back to
     * ModuleConfigImpl. Only a legal-line config with null text yields null. Branches are tried in
     * order, so the first matching class wins.
     */
    fun getProperModuleConfigSubclass(moduleConfig: ModuleConfig): ModuleConfigImpl? {
        return when (moduleConfig) {
            is LegalLinePresenterModuleConfigImpl -> {
                moduleConfig.legalLineText?.let { LegalLinePresenterModuleConfigImpl(it) }
            }
            is StagePlaceholderModuleConfigImpl -> {
                StagePlaceholderModuleConfigImpl(moduleConfig)
            }
            is InteractionModuleItemImpl -> {
                InteractionModuleItemImpl(moduleConfig)
            }
            is LotteryModuleItemImpl -> {
                LotteryModuleItemImpl(moduleConfig)
            }
            is WerbungPresenterModuleConfigImp -> {
                WerbungPresenterModuleConfigImp(moduleConfig)
            }
            else -> {
                ModuleConfigImpl(moduleConfig)
            }
        }
    }

    /**
     * Only content items qualify, excluding series, lottery, marketing, game collection and audio
     * series items. A direct start or an episode is always a direct card. Otherwise a trailer is a
     * direct card, and other items need a variant outside the three without-thumbnail variants
     * plus one of the listed kinds or properties. For example, a non-trailer MovieItem in a
     * WITHOUT_THUMBNAIL module gives false, but with a null module it gives true.
     */
    fun isDirectAssetCard(module: ModuleConfig?, item: Any?, directStart: Boolean): Boolean {
        if (item is ContentItem && item !is SeriesItem && item !is LotteryItem && item !is MarketingItem
            && item !is GameCollectionItemImpl && item !is AudioSeriesItem
        ) {
            return if (directStart || item is EpisodeItem) {
                true

            } else {
                item.isTrailer
                        || (module?.variant != ModuleVariant.WITHOUT_THUMBNAIL
                        && module?.variant != ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL
                        && module?.variant != ModuleVariant.RADIO_WITHOUT_THUMBNAIL
                        && (item.isBrandMovie || item.isBrandAudio || item.hasMarketingProperty || item.hasAudioWorldProperty ||
                        item.isTrailer || (item is AudioItem) || (item is MovieItem) || (item is GameItem) || (item is WebChannelItem)))
            }
        }
        // Reached for null, non-content or excluded item types.
        return false
    }
}
