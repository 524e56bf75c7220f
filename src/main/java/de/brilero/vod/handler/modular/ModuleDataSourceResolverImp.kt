/*
 * Chooses how a page module's data is loaded and returns it as an Observable of
 * ModuleDataSourceResponse. Radio and editorial modules are handled first. Otherwise the request
 * method in the module's data source config picks a ContentHandler or LotteryHandler call.
 * Undefined or unrecognised methods yield one empty response with range 0..0, and a missing method
 * does the same after logging an error. Both handlers are fetched once when the resolver is built.
 */
package de.brilero.vod.handler.modular

import android.util.Range

import de.brilero.de.data3ready.generic.resolver.resolvePublishing
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleDataSourceMethod
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.modular.ModuleDataSourceResolver
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse
import de.brilero.vod.api.vod.ContentHandler
import de.brilero.vod.api.vod.LotteryHandler

import io.reactivex.Observable

import java.util.ArrayList

/**
 * previewMode is passed to resolvePublishing so that editorial items are filtered by publishing
 * state.
 */
internal class ModuleDataSourceResolverImp(private val previewMode: Boolean) :
    ModuleDataSourceResolver {

    private val contentHandler = Components.get(ContentHandler::class.java)
    private val lotteryHandler = Components.get(LotteryHandler::class.java)

    override fun resolve(
        moduleConfig: ModuleConfig,
        range: Range<Int>?,
        userType: UserType
    ): Observable<ModuleDataSourceResponse<Any>> {

        // Radio modules need no fetch and are answered at once with a null range.
        if (moduleConfig.isRadioItem) {
            return Observable.just(ModuleDataSourceResponse(moduleConfig.toRadioItem() as List<Any>, null))
        }

        // Editorial items are kept only if published for this preview mode and user type, stored
        // back on the module, and then the module's items are fetched with their content items.
        if (moduleConfig.isEditorialItem) {
            val filteredEditorialItems = moduleConfig.originItems.filter {
                resolvePublishing(it.published, previewMode, userType)
            }
            moduleConfig.updateFilteredEditorialItems(filteredEditorialItems)
            return contentHandler?.fetchEditorialItemsWithContentItem(moduleConfig.items)!! as Observable<ModuleDataSourceResponse<Any>>
        }

        return (when (moduleConfig.dataSourceConfig?.request?.method) {
            ModuleDataSourceMethod.ContentItem ->
                contentHandler?.getContent(moduleConfig, range)!!

            ModuleDataSourceMethod.RelatedContent ->
                contentHandler?.getRelatedSeriesContent(moduleConfig, range, moduleConfig.parentId)!!

            ModuleDataSourceMethod.CharacterContent -> {
                contentHandler?.getCharacterContent(moduleConfig, moduleConfig.dataSourceConfig, range)!!
            }

            ModuleDataSourceMethod.BrandWorldContent -> {
                contentHandler?.getBrandWorldContent(moduleConfig, range)!!
            }

            ModuleDataSourceMethod.MarketingWorldContent -> {
                contentHandler?.getMarketingWorldContent(moduleConfig, range)!!
            }

            ModuleDataSourceMethod.GameContent -> {
                contentHandler?.getGameContent(moduleConfig, range)!!
            }

            ModuleDataSourceMethod.MixedContent -> {
                contentHandler?.getMixedContent(moduleConfig, range)!!
            }

            ModuleDataSourceMethod.LotteryById -> lotteryHandler?.getLotteryById(moduleConfig)!!

            ModuleDataSourceMethod.LotteryByIdFilterNotBrand -> lotteryHandler?.getLotteryByIdFilterNotBrand(moduleConfig)!!

            // Lottery index calls require a non-null range; a null range throws here.
            ModuleDataSourceMethod.LotteryIndex -> lotteryHandler?.getLotteryIndex(moduleConfig, range!!)!!

            ModuleDataSourceMethod.LotteryIndexNotBrand -> lotteryHandler?.getLotteryIndexNotBrand(moduleConfig, range!!)!!

            ModuleDataSourceMethod.Undefined -> EMPTY_COLLECTION_OBSERVABLE

            // A missing method maps to null so the elvis branch below logs the config and returns
            // the empty response.
            null -> null

            else -> EMPTY_COLLECTION_OBSERVABLE
        } ?: kotlin.run {
            Log.e(TAG, "Can't resolve data source : ${moduleConfig.dataSourceConfig}")
            EMPTY_COLLECTION_OBSERVABLE
        }) as Observable<ModuleDataSourceResponse<Any>>
    }

    companion object {
        /**
         * In a companion object javaClass is the companion's class, so the tag ends in Companion.
         */
        private val TAG = javaClass.canonicalName
        /**
         * Each subscriber gets one response holding an empty list and range 0..0, followed by
         * completion.
         */
        private val EMPTY_COLLECTION_OBSERVABLE: Observable<ModuleDataSourceResponse<Any>> = Observable.create {
            val list = ArrayList<Any>()
            val range = Range.create(0, 0)
            it.onNext(ModuleDataSourceResponse(list, range))
            it.onComplete()
        }
    }
}
