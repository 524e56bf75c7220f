/*
 * Records where a user found content in analytics. Each click handler looks up the shared
 * AnalyticsLogHandler through Components and writes a "Stripe: "-prefixed finding method built
 * from the module config. Teaser items also report a teaser-click event. Card clicks also turn the
 * module's data-source sort into text and store it on the same handler. The object holds no state
 * of its own, and when no handler is registered the handler writes are skipped.
 */
package de.brilero.de.data3ready.helper

import android.text.TextUtils
import de.brilero.de.data3ready.generic.helpers.RequestUtils
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.ParentModuleInformation
import de.brilero.vod.api.logger.AnalyticsLogHandler

object AnalyticsUtil {

    /**
     * Handle AnalyticsLogHandler for teaser clicks.
     */
    fun handleTeaserClickAndSetPageFindingMethod(module: ModuleConfig?, contentItem: ContentItem?) {
        val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
        analyticsLogHandler?.let {
            // "== true" treats a null teaser flag as not a teaser. The teaser click is recorded
            // before pageFindingMethod is set, and the finding method is set for every item,
            // teaser or not.
            if (contentItem?.teaser == true) {
                handleTeaserClick(module, contentItem)
            }
            it.pageFindingMethod =
                    "Stripe: " + it.getFindingMethodTitle(module)
        }
    }

    /**
     * Handle AnalyticsLogHandler for teaser clicks.
     */
    fun handleTeaserClickAndSetPageFindingMethod(module: ModuleConfig?, item: ModuleItem) {
        val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
        analyticsLogHandler?.let {
            // The item here is non-null, but handleTeaserClick still returns without recording
            // when the module is null.
            if (item.teaser == true) {
                handleTeaserClick(module, item)
            }
            it.pageFindingMethod =
                    "Stripe: " + it.getFindingMethodTitle(module)
        }
    }

    /**
     * The checks run in order: continue-saga first, then genre, then generic. Params containing
     * both markers are therefore treated as continue-saga.
     */
    fun handleCardClickInAnalytics(module: ModuleConfig?, parentModuleInformation: ParentModuleInformation?) {
        val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
        analyticsLogHandler?.let {
            if (isContinueSagaModule(module)) {
                it.assetFindingMethod = "Stripe: " + it.getContinueSagaFindingMethodTitle(module, parentModuleInformation)
            } else if (isGenreModule(module)) {
                it.assetFindingMethod = "Stripe: " + it.getGenreModuleFindingMethodTitle(module)
            } else {
                it.assetFindingMethod = "Stripe: " + it.getFindingMethodTitle(module)
            }
            val config = Components.get(Config::class.java)
            config?.apiConfig?.let { apiConfig ->
                if (apiConfig.isToggolinoConfig) {
                    // In Toggolino config the label set above is overwritten. The stripe name
                    // falls back from title to title id to "none". A title of Kids yields
                    // "Vertical Stripe:  Kids", with two spaces: one from the caption's trailing
                    // space and one from the template.
                    val stripeName = if (!parentModuleInformation?.parentModuleTitle.isNullOrEmpty()) {
                        "${parentModuleInformation?.parentModuleTitle}"
                    } else if (!parentModuleInformation?.parentModuleTitleId.isNullOrEmpty()) {
                        "${parentModuleInformation?.parentModuleTitleId}"
                    } else {
                        "none"
                    }
                    val stripeLabel = "<vertical_replaceable> <stripe_caption_replaceable> <title_replaceable>".replace(
                        "<vertical_replaceable>",
                        "Vertical"
                    ).replace(
                        "<stripe_caption_replaceable>",
                        "Stripe: "
                    ).replace("<title_replaceable>", stripeName)
                    it.assetFindingMethod = stripeLabel
                }
            }
        }

        // This call sits outside the handler block and looks the handler up again itself, so it
        // runs whether or not a handler was found above.
        sendClickedStripeSortingMethodToTracker(module)
    }

    /**
     * This is the page counterpart of handleCardClickInAnalytics. It writes pageFindingMethod
     * instead and has no continue-saga branch, so saga modules get the generic title.
     */
    fun handleCardClickInAnalyticsForPages(module: ModuleConfig?, parentModuleInformation: ParentModuleInformation?) {
        val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
        analyticsLogHandler?.let {
            if (isGenreModule(module)) {
                it.pageFindingMethod = "Stripe: " + it.getGenreModuleFindingMethodTitle(module)
            } else {
                it.pageFindingMethod = "Stripe: " + it.getFindingMethodTitle(module)
            }
            val config = Components.get(Config::class.java)
            config?.apiConfig?.let { apiConfig ->
                if (apiConfig.isToggolinoConfig) {
                    val stripeName = if (!parentModuleInformation?.parentModuleTitle.isNullOrEmpty()) {
                        "${parentModuleInformation?.parentModuleTitle}"
                    } else if (!parentModuleInformation?.parentModuleTitleId.isNullOrEmpty()) {
                        "${parentModuleInformation?.parentModuleTitleId}"
                    } else {
                        "none"
                    }
                    val stripeLabel = "<vertical_replaceable> <stripe_caption_replaceable> <title_replaceable>".replace(
                        "<vertical_replaceable>",
                        "Vertical"
                    ).replace(
                        "<stripe_caption_replaceable>",
                        "Stripe: "
                    ).replace("<title_replaceable>", stripeName)
                    it.pageFindingMethod = stripeLabel
                }
            }
        }

        sendClickedStripeSortingMethodToTracker(module)
    }

    private fun isContinueSagaModule(module: ModuleConfig?): Boolean {
        // The params are interpolated into a string, so a null module, data source or params
        // becomes "null" and the check is false. Matching is by substring anywhere in that text.
        return "${module?.dataSourceConfig?.params}".contains("fav_sagas")
    }

    private fun isGenreModule(module: ModuleConfig?): Boolean {
        return "${module?.dataSourceConfig?.params}".contains("fav_genre")
    }

    /**
     * Collection cards get only the generic title; no teaser event or sorting method is sent.
     */
    fun handleCollectionCardClickInAnalytics(module: ModuleConfig?) {
        val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
        analyticsLogHandler?.let {
            it.assetFindingMethod =
                    "Stripe: " + it.getFindingMethodTitle(module)
        }
    }

    /**
     * A sort list of {title=asc} followed by {date=desc} is stored as "title[asc],date[desc]". A
     * map with several entries puts its comma-joined keys before one bracket of comma-joined
     * directions. Nothing is stored when the module, data source or sort list is null.
     */
    private fun sendClickedStripeSortingMethodToTracker(module: ModuleConfig?) {
        val ordersStringBuilder = StringBuilder()
        module?.let {
            it.dataSourceConfig?.let { moduleDataSource ->
                val buildSort = RequestUtils.buildSort(moduleDataSource) ?: return
                buildSort.forEachIndexed { orderIndex, orderStringMap ->
                    orderStringMap?.let { sorting ->
                        val values = ArrayList(sorting.keys).toString().replace("[", "").replace("]", "")
                        val directions = ArrayList(sorting.values).toString().replace("[", "").replace("]", "")
                        ordersStringBuilder.append("$values[$directions]")
                        // By index, a comma follows every entry except the last one in the list.
                        val containsSmallerOrderIndex = orderIndex != buildSort.size - 1
                        if (containsSmallerOrderIndex) {
                            ordersStringBuilder.append(",")
                        }
                    }
                }

                val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
                analyticsLogHandler?.let {
                    it.setContentPositionSortingMethod(ordersStringBuilder.toString())
                }
            }
        }


    }

    /**
     * Handle teaser click event and save it to event9.
     */
    fun handleTeaserClick(moduleConfig: ModuleConfig?, moduleItem: ModuleItem?) {
        if (moduleConfig == null || moduleItem == null) {
            return
        }

        // Without a new action, the item's own uName is passed even if it is null or empty. With
        // an action, its uName wins over propertyUName, and when both are empty nothing is
        // recorded.
        if (moduleItem.moduleNewAction == null) {
            addTeaserClickToTracker(moduleConfig, moduleItem.uName)
        } else {
            val moduleItemAction = moduleItem.moduleNewAction ?: return
            if (!TextUtils.isEmpty(moduleItemAction.getuName())) {
                val uName = moduleItemAction.getuName() ?: return
                addTeaserClickToTracker(moduleConfig, uName)
            } else if (!TextUtils.isEmpty(moduleItemAction.propertyUName)) {
                val propertyUName = moduleItemAction.propertyUName ?: return
                addTeaserClickToTracker(moduleConfig, propertyUName)
            }
        }
    }

    /**
     * Handle teaser click for a content item.
     */
    private fun handleTeaserClick(moduleConfig: ModuleConfig?, contentItem: ContentItem?) {
        if (moduleConfig == null || contentItem == null) {
            return
        }

        // This path checks only for null, not empty. An empty uName is still reported and
        // propertyUName is not tried, unlike the ModuleItem path.
        if (contentItem.uName != null) {
            val uName = contentItem.uName ?: return
            addTeaserClickToTracker(moduleConfig, uName)
        } else if (contentItem.propertyUName != null) {
            val propertyUName = contentItem.propertyUName ?: return
            addTeaserClickToTracker(moduleConfig, propertyUName)
        }
    }

    private fun addTeaserClickToTracker(module: ModuleConfig, assetUName: String?) {
        val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
        analyticsLogHandler?.let {
            val moduleVariant = module.variant
            // A module without a variant is reported under the variant name "none".
            val moduleVariantName = moduleVariant?.name ?: "none"
            val teaserName = it.getCompleteTeaserName(module.titleId, assetUName, moduleVariantName)

            // add the value
            it.addTeaserClickToTracker(
                teaserName,
                "event9=1.0"
            )
            // send the teaser event
            it.addTeaserEventToTracker("event9")
        }
    }
}
