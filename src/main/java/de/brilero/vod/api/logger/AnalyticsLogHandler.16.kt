package de.brilero.vod.api.logger

import com.adobe.marketing.mobile.MobileCore
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.generic.model.ParentModuleInformation
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.helpers.FilterReplacements
import de.brilero.vod.api.vod.LikeDislikeStatus

class AnalyticsLogHandler : Component {
    companion object {
        private val TAG: String? = AnalyticsLogHandler::class.java.canonicalName
    }

    private val tracker = PageNavigationTracker()
    private val adNumberTacker = HashMap<String, Int>()

    /**
     * Builds the "menu=…;link=…" pair with the link fixed to "audio"; the menu part defaults to
     * "navigation footer" when not given.
     */
    private fun getRadioPageMenuLink(menuValue: String = "navigation footer"): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            menuValue
        ).replace("<link_value>", "audio")
    }

    private fun getLotteryMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation header"
        ).replace("<link_value>", "lotteries")
    }

    private fun getHomeMenuLink(menuValue: String): String {
        return "menu=<menu_value>;link=<link_value>".replace("<menu_value>", menuValue)
            .replace("<link_value>", "home")
    }

    private fun getProfileMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation header"
        ).replace("<link_value>", "profile")
    }

    /**
     * Until a config has been selected at least once, only "ageRange=none" is reported, without
     * config id or remembered flag.
     */
    private fun getUserId(): String {
        return if (Components.get(SharedPreferencesHandler::class.java).isConfigSelectedAtLeastOnce) {
            val userAccountHandler = Components.get(UserAccountHandler::class.java)
            val selectedTargetAgeRange = userAccountHandler.session?.targetAgeRange
            "ageRange=<age_range>;config=<config_id>;remembered=off".replace(
                "<age_range>",
                getTrackingTargetAgeRange(selectedTargetAgeRange)
            )
                .replace("<config_id>", getConfigIdForTracking())
        } else {
            "ageRange=none"
        }
    }

    /**
     * Counts how often an ad name has been seen. The first call stores 1 and each later call adds
     * 1, so "Banner" seen twice maps to 2.
     */
    private fun addToAdNumberTacker(name: String) {
        if (adNumberTacker.isNotEmpty() && adNumberTacker.containsKey(name)) {
            val integer = adNumberTacker[name]
            adNumberTacker[name] = integer?.plus(1) ?: 0
        } else {
            adNumberTacker[name] = 1
        }
        Log.w(
            TAG,
            "adNumberTacker addToAdNumberTacker(" + name + ") -> " + adNumberTacker[name].toString()
        )
    }

    /**
     * Yields "name count", such as "Banner 2", or an empty string for a name never counted.
     */
    private fun getAdName(name: String): String {
        return if (adNumberTacker.isNotEmpty() && adNumberTacker.containsKey(name))
            name + " " + adNumberTacker[name].toString()
        else ""
    }

    /**
     * After clearing, the next ad of any name is numbered 1 again.
     */
    fun clearAdTracker() {
        Log.w(
            TAG,
            "adNumberTacker.clear()"
        )
        adNumberTacker.clear()
    }

    /**
     * Row and column depend on the layout. On a tablet with the Toggolino config, assets fill a
     * 3-column grid, so asset position 7 gives row 3, column 2. Toggolino on other devices uses
     * row = asset + 1 and column = stripe. Without an application, both are 0. Any other config
     * uses row = stripe and column = asset + 1.
     */
    private fun determineContentPosition(): String {
        var row = tracker.lastAssetPosition + 1
        var column = tracker.lastStripePosition
        val apiConfig = Components.get(Config::class.java)?.apiConfig
        val isToggolinoConfig = apiConfig?.isToggolinoConfig ?: false
        if (isToggolinoConfig) {
            val application = MobileCore.getApplication()
            if (application != null) {
                if (DeviceUtils.isTablet(application)) {
                    column = tracker.lastAssetPosition
                    row = column / 3 + 1
                    column = column % 3 + 1
                }
            } else {
                row = 0
                column = 0
            }
        } else {
            row = tracker.lastStripePosition
            column = tracker.lastAssetPosition + 1
        }
        // The -1 check comes after the row and column math, so an unset asset position always
        // yields "none".
        if (tracker.lastAssetPosition == -1) {
            return "none"
        }

        // A null or empty sorting method is reported as "default".
        val contentPositionSortingMethod =
            tracker.contentPositionSortingMethod?.takeIf { it.isNotEmpty() } ?: "default"

        // A level other than -1 replaces the sorting part in the output.
        if (tracker.bottomNavigationLevel != -1) {
            return "row=$row;column=$column;level=${tracker.bottomNavigationLevel}"
        } else {
            return "row=$row;column=$column;" +
                    "sorting=<sorting_ids>".replace(
                        "<sorting_ids>",
                        contentPositionSortingMethod
                    )
        }
    }

    /**
     * The output puts the stripe position in "row" and asset + 1 in "column". It is "none" when
     * either the asset position or the level is -1.
     */
    private fun determineBottomNavigationContentPosition(): String {
        val row = tracker.lastAssetPosition + 1
        val column = tracker.lastStripePosition
        if (tracker.lastAssetPosition == -1 || tracker.bottomNavigationLevel == -1) {
            return "none"
        }
        return "row=$column;column=$row;level=${tracker.bottomNavigationLevel}"
    }

    /**
     * -1 stays as the "unset" marker. Any other negative position is raised to 0.
     */
    private fun determineContinueSagaContentPosition(): Int = when {
        tracker.lastAssetPosition != -1 -> tracker.lastAssetPosition.coerceAtLeast(0)
        else -> -1
    }

    /**
     * Lays positions out in a 2-column grid, so position 5 gives row 3, column 2. There is no -1
     * check, so an unset position gives row 1, column 0.
     */
    private fun determineVerticalPageRecommendationItemContentPosition(): String {
        val position = tracker.lastAssetPosition
        val row = position / 2 + 1
        val column = position % 2 + 1
        return "row=$row;column=$column;" + "sorting=<sorting_ids>".replace(
            "<sorting_ids>",
            "default"
        )
    }

    /**
     * Takes the first filter whose parameter mentions "fav_sagas" and splits it on '.', '[' and
     * ']', dropping empty pieces. The third piece is read as an int, so "a.fav_sagas[4]" gives 4.
     * A missing or non-numeric third piece gives -1. first() throws if replacements exist but none
     * match.
     */
    private fun extractContinueSagaContentPosition(input: String?): Int = when {
        input != null -> {
            val continueSagaReplacements = input.let { FilterReplacements.parseFilters(it) }
            val continueSagaContentPosition = continueSagaReplacements?.replacements?.first {
                it.parameter?.contains("fav_sagas") == true
            }?.let { filter ->
                val splitFilter = filter.parameter?.split(".", "[", "]")
                splitFilter?.filter { it.isNotEmpty() }
            }
            val rowValue = continueSagaContentPosition?.let {
                try {
                    continueSagaContentPosition[2].toInt()
                } catch (ex: Exception) {
                    Log.e(TAG, ex)
                    -1
                }
            } ?: -1
            rowValue
        }

        else -> -1
    }

    fun setPageFindingMethod(pageFindingMethod: String) {
        tracker.currentPageFindingMethod = pageFindingMethod
    }

    /**
     * Prefers the title and falls back to titleId. Returns null when moduleConfig is null.
     */
    fun getFindingMethodTitle(moduleConfig: ModuleConfig?): String? {
        val moduleTitle = moduleConfig?.run {
            if (!title.isNullOrEmpty()) {
                title
            } else {
                titleId
            }
        }
        return moduleTitle
    }

    /**
     * Result is "title|Continue the saga", followed by "|position" unless it is -1 and
     * "|statusCode" unless that is null or empty. With no module config, the parent title is used,
     * then the parent title id, then "none".
     */
    fun getContinueSagaFindingMethodTitle(
        moduleConfig: ModuleConfig?,
        parentModuleInformation: ParentModuleInformation?
    ): String {
        val parentTileToCheck = if (moduleConfig != null) {
            moduleConfig.let {
                if (!it.title.isNullOrEmpty()) {
                    it.title
                } else {
                    it.titleId
                }
            }
        } else {
            if (!parentModuleInformation?.parentModuleTitle.isNullOrEmpty())
                parentModuleInformation?.parentModuleTitle.toString()
            else if (!parentModuleInformation?.parentModuleTitleId.isNullOrEmpty())
                parentModuleInformation?.parentModuleTitleId.toString()
            else "none"
        }
        var contentFindingMethod = "$parentTileToCheck|Continue the saga"
        val test = determineContinueSagaContentPosition()
        if (test != -1) {
            contentFindingMethod += "|$test"
        }
        val statusCode = getLastGenreAndSagaRecommendationsRequestStatusCode()
        if (!statusCode.isNullOrEmpty()) {
            contentFindingMethod += "|$statusCode"
        }
        Log.d(
            TAG,
            "getContinueSagaFindingMethodTitle() -> contentFindingMethod = $contentFindingMethod"
        )
        return contentFindingMethod
    }

    /**
     * Result is "title|Genre Stripe|type|position[|statusCode]", with type and position parsed
     * from nonModifiedTitle. An empty or null title makes the whole result "none".
     */
    fun getGenreModuleFindingMethodTitle(moduleConfig: ModuleConfig?): String {
        var contentFindingMethod: String
        val parentTileToCheck = moduleConfig?.title
        if (!parentTileToCheck.isNullOrEmpty()) {
            contentFindingMethod = "$parentTileToCheck|Genre Stripe|" + extractGenreType(moduleConfig?.nonModifiedTitle) +
                    "|" + extractGenrePosition(moduleConfig?.nonModifiedTitle)
            val statusCode = getLastGenreAndSagaRecommendationsRequestStatusCode()
            if (!statusCode.isNullOrEmpty()) {
                contentFindingMethod += "|$statusCode"
            }
        } else {
            contentFindingMethod = "none"
        }
        Log.d(
            TAG,
            "getGenreModuleFindingMethodTitle() -> contentFindingMethod = $contentFindingMethod"
        )
        return contentFindingMethod
    }

    /**
     * Uses the second piece of the split "fav_genre" parameter. A null input or no parsed filters
     * gives "undefined_genre_type". get(1) throws if the split yields fewer than two pieces.
     */
    private fun extractGenreType(input: String?): String = when {
        input != null -> {
            val genreFilterReplacements = input.let { FilterReplacements.parseFilters(it) }
            val genreReplacements = genreFilterReplacements?.replacements?.first {
                it.parameter?.contains("fav_genre") == true
            }?.let { filter ->
                val splitFilter = filter.parameter?.split(".", "[", "]")
                splitFilter?.filter { it.isNotEmpty() }
            }
            val genreValue = genreReplacements?.get(1) ?: "undefined_genre_type"
            genreValue
        }

        else -> "undefined_genre_type"
    }

    /**
     * Same parsing as the saga position: the third piece is read as an int, and -1 is returned on
     * null input, a missing piece or non-numeric text.
     */
    private fun extractGenrePosition(input: String?): Int = when {
        input != null -> {
            val genreFilterReplacements = input.let { FilterReplacements.parseFilters(it) }
            val genreReplacements = genreFilterReplacements?.replacements?.first {
                it.parameter?.contains("fav_genre") == true
            }.let { filter ->
                val splitFilter = filter?.parameter?.split(".", "[", "]")
                splitFilter?.filter { it.isNotEmpty() }
            }
            val rowValue = genreReplacements?.let {
                try {
                    genreReplacements[2].toInt()
                } catch (ex: Exception) {
                    Log.e(TAG, ex)
                    -1
                }
            } ?: -1
            rowValue
        }

        else -> -1
    }

    fun getPageFindingMethod(): String? = tracker.currentPageFindingMethod

    fun setAssetFindingMethod(assetFindingMethod: String) {
        tracker.currentAssetFindingMethod = assetFindingMethod
    }

    fun resetAssetFindingMethod() {
        tracker.resetCurrentAssetFindingMethod()
    }

    private fun resetPageFindingMethod() {
        tracker.resetCurrentPageFindingMethod()
    }

    fun setShouldPutRecommendationAsContentFindingMethod(shoulPutRecommendationAsContentFindingMethod: Boolean) {
        tracker.shouldPutRecommendationAsContentFindingMethod =
            shoulPutRecommendationAsContentFindingMethod
    }

    fun setAssetPosition(position: Int) {
        tracker.setLastAssetPosition_2(position)
    }

    fun setBottomNavigationLevel(level: Int) {
        tracker.bottomNavigationLevel = level
    }

    fun setContentPositionSortingMethod(contentPositionSortingMethod: String) {
        tracker.contentPositionSortingMethod = contentPositionSortingMethod
    }

    fun setHomePageOpenedFromFirstTime(homePageOpenedFromFirstTime: Boolean) {
        tracker.homePageOpenedFromFirstTime = homePageOpenedFromFirstTime
    }

    private fun setHomeOpenedFromTopNavigation(openedFromTopNavigation: Boolean) {
        tracker.homeOpenedFromTopNavigation = openedFromTopNavigation
    }

    fun setHomePageOpenedFromBottomNavigation(openedFromBottomNavigation: Boolean) {
        tracker.homePageOpenedFromBottomNavigation = openedFromBottomNavigation
    }

    fun setLegalServicePageOpenedFromSidebarButton(
        legalServicePageOpenedFromSidebarButton: Boolean
    ) {
        tracker.legalServicePageOpenedFromSidebarButton = legalServicePageOpenedFromSidebarButton
    }

    fun setLegalServicePageOpenedFromTopNavLegalLinksDialogFragment(legalServicePageOpenedFromTopNavLegalLinksDialogFragment: Boolean) {
        tracker.legalServicePageOpenedFromTopNavLegalLinksDialogFragment =
            legalServicePageOpenedFromTopNavLegalLinksDialogFragment
    }

    fun setSidebarDialogOpenedFromTopNavigation(sidebarDialogOpenedFromTopNavigation: Boolean) {
        tracker.sidebarDialogOpenedFromTopNavigation = sidebarDialogOpenedFromTopNavigation
    }

    fun setVerticalDetailPageOpenedFromRecommendations(verticalDetailPageOpenedFromRecommendations: Boolean) {
        tracker.verticalDetailPageOpenedFromRecommendations =
            verticalDetailPageOpenedFromRecommendations
    }

    fun setIsPreRoll(isPreRoll: Boolean) {
        tracker.setIsPreRoll(isPreRoll)
    }

    fun getVerticalDetailPageOpenedFromRecommendations(): Boolean {
        return tracker.verticalDetailPageOpenedFromRecommendations
    }

    fun setLastTrackingGameUID(lastGameId: String?) {
        tracker.lastTrackingGameUID = lastGameId
    }

    fun setLastAssetId(contentId: String?) {
        tracker.setLastAssetId(contentId)
    }

    fun getLastAssetId(): String? {
        return tracker.lastAssetId
    }

    fun setIsMediaSamplingTurnedOn(isAnalyticsHeartbeatStarted: Boolean?) {
        tracker.setIsMediaSamplingTurnedOn(isAnalyticsHeartbeatStarted)
    }

    fun setIsLastCharacterFavorited(isLastCharacterFavorited: Boolean?) {
        tracker.setIsLastCharacterFavorited(isLastCharacterFavorited)
    }

    fun getIsLastCharacterFavorited(): Boolean? {
        return tracker.isLastCharacterFavorited
    }

    fun setLastCharacterId(lastCharacterId: String?) {
        tracker.lastCharacterId = lastCharacterId
    }

    fun setLastGameContentWorldItem(lastGameContentItemWorld: GameItem?) {
        tracker.lastGameContentItemWorld = lastGameContentItemWorld
    }

    fun getLastGameContentWorldItem(): GameItem? {
        return tracker.lastGameContentWorldItem
    }

    fun setIsAppInForeground(isAppInForeground: Boolean) {
        tracker.setIsAppInForeground(isAppInForeground)
    }

    fun setIsVideoPlayerInitialised(isVideoPlayerInitialised: Boolean) {
        tracker.setIsVideoPlayerInitialised(isVideoPlayerInitialised)
    }

    fun setShouldPutAutoplayAsContentFindingMethod(value: Boolean){
        tracker.shouldPutAutoplayAsContentFindingMethod = value
    }

    fun setShouldPutNextVideoAsContentFindingMethod(value: Boolean){
        tracker.shouldPutNextVideoAsContentFindingMethod = value
    }


    fun setDeeplinkCID(cid: String) {
        tracker.setCID(cid)
    }

    fun setDeeplinkDebuggingParameter(did: String) {
        tracker.setDID(did)
    }

    fun setDeeplinkTID(tid: String) {
        tracker.setTID(tid)
    }

    fun setCleverPushID(cleverPushID: String) {
        tracker.cleverPushID = cleverPushID
    }

    // Settings used to create correct tracking page data
    fun setLastBrandWorldItem(lastBrandWorldItem: BrandItem) {
        tracker.lastBrandWorldItem = lastBrandWorldItem
    }

    fun setLastMarketingWorldName(lastMarketingWorldName: MarketingItem?) {
        tracker.lastMarketingWorldName = lastMarketingWorldName
    }

    fun setLastLikeDislikeStatus(likeDislikeStatus: LikeDislikeStatus) {
       tracker.lastLikeDislikeStatus = likeDislikeStatus
    }

    private fun setSelectedAgeRange(selectedAgeRange: String?) {
        tracker.selectedAgeRange = selectedAgeRange
    }
}
