/*
 * Keeps analytics navigation context as a stack of PageState snapshots, which it inherits by
 * extending LinkedList, next to a large set of mutable context fields. Callers set fields through
 * chainable setters that return this, then call trackThis to push a snapshot of the current event,
 * page finding method and positions. popPage removes the newest snapshot and restores those values
 * from the entry below it, so a page the user returns to is reported with its earlier context. The
 * cid, did, tid, Nielsen name and correlation IDs are read once: reading them through their getter
 * or getAndReset method clears them.
 */
package de.brilero.vod.api.logger

import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.vod.LikeDislikeStatus
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.TreeSet

class PageNavigationTracker: LinkedList<PageState>() {
    /**
     * Holds the page name and its favourite flag in one immutable value, so each setter replaces
     * both together; the currentPageName and isFavorite getters read through it and are both null
     * until a page name is first set.
     */
    private data class CurrentPageNamePageTrackerData(
        val currentPageName: String?,
        val isFavorite: Boolean? = null
    )

    var lastAssetPosition = -1
    /**
     * Only restorePageTrackerElements changes this inside the class; outside code can only read
     * it, so it stays 1 until a popped-to snapshot carries another value.
     */
    var lastStripePosition = 1
        private set
    var isPreRoll = true
    var isPageClosedByCloseButton = false

    /**
     * TreeSet keeps the strings sorted and drops duplicates, while the LinkedHashMaps below keep
     * insertion order; all four are public vars with no methods here that touch them.
     */
    var teaserEventsSet = TreeSet<String>()
    var teaserImpressionProductsMap = LinkedHashMap<String, String>()
    var teaserClickProductsMap = LinkedHashMap<String, String>()
    var teaserViewsProductsMap = LinkedHashMap<String, String>()

    /**
     * Only passes through to LinkedList, so size is the number of tracked snapshots.
     */
    override val size: Int
        get() = super.size

    val currentPageName: String?
        get() = currentPageNamePageTrackerData?.currentPageName

    val isFavorite: Boolean?
        get() = currentPageNamePageTrackerData?.isFavorite

    private var currentPageNamePageTrackerData: CurrentPageNamePageTrackerData? = null

    /* Note: They're temporal regular variables instead of a stack because they're going to be used only once.
     * Once used, they'll be reset.
     */
    @get:JvmName("getCID")
    var cid: String? = null
        get() {
            // The getter clears the backing field as it reads it, so after setCID("a") the first
            // read returns "a" and any later read returns null until setCID is called again.
            val value = field
            field = null
            return value
        }
        private set
    @get:JvmName("getDID")
    var did: String? = null
        get() {
            // Same read-once rule as cid: a read returns the stored value and leaves null behind.
            val value = field
            field = null
            return value
        }
        private set
    @get:JvmName("getTID")
    var tid: String? = null
        get() {
            // Same read-once rule as cid and did.
            val value = field
            field = null
            return value
        }
        private set

    /**
     * This is the event that trackThis copies into each snapshot; popPage never restores it, so
     * after a pop it still holds the last value set.
     */
    var event: Event<BrileroLogEvent, BrileroLogEvent.Detail>? = null
        private set
    var currentPageFindingMethod: String? = null
        private set
    var currentAssetFindingMethod: String? = null
        private set
    var bottomNavigationLevel: Int = -1
        private set
    var contentPositionSortingMethod: String? = null
        private set
    var lastAssetId: String? = null
        private set
    var lastGameTrackingUID: String? = null
        private set
    var isMediaSamplingTurnedOn: Boolean? = null
        private set
    var isLastCharacterFavorited: Boolean? = null
        private set
    var lastCharacterId: String? = null
        private set
    var ageSelector: String? = null
        private set
    var cleverPushId = ""
        private set
    var isAppInForeground: Boolean? = null
        private set
    var isVideoPlayerInitialised: Boolean = false
        private set
    var gameStartEventTracked: Boolean = false
        private set
    var shouldPutAutoplayAsContentFindingMethod: Boolean? = null
        private set
    var shouldPutNextVideoAsContentFindingMethod: Boolean? = null
        private set
    var shouldPutRecommendationAsContentFindingMethod: Boolean? = null
        private set
    var lastGameContentWorldItem: GameItem? = null
        private set
    var lastBrandWorldItem: BrandItem? = null
        private set
    var lastMarketingWorldItem: MarketingItem? = null
        private set
    var lastLikeDislikeStatus: LikeDislikeStatus? = null
        private set
    @Deprecated(message = "There is no more age selection")
    var selectedAge: Int? = null
        private set
    var selectedAgeRange: String? = null
        private set
    var channelKey: String? = null
        private set
    var detailPageOpenedFromCharacterStripe: Boolean? = null
        private set
    var homePageOpenedFromCharacterStripe: Boolean? = null
        private set
    var lastGenreAndSagaRecommendationsRequestStatusCode: String? = null
        private set
    var lastGenresRequestStatusCode: String? = null
        private set

    @Deprecated(message = "not used")
    var useAgeSelectorWheelForFirstTime = true
        private set

    var lastModuleConfigTitleId: String? = null
        private set

    var lastModuleConfigVariant: ModuleVariant? = null
        private set
    var lastAssetPositionSetForBrandWorldCard: Boolean = false
        private set

    var audioDetailPageWithRadioConfigOpenedFromTopNav: Boolean = false
        private set

    var verticalDetailPageOpenedFromRecommendations: Boolean = false
        private set
    var isPageClosedByBackNavigation: Boolean = false
        private set

    var homePageOpenedFromTopNavigation = false
        private set
    var homePageOpenedFromBottomNavigation = false
        private set
    var homePageOpenedFromFirstTime = false
        private set

    var legalServicePageOpenedFromSidebarButton = false
        private set

    var legalServicePageOpenedFromTopNavLegalLinksDialogFragment = false
        private set

    var sidebarDialogOpenedFromTopNavigation = false
        private set

    /**
     * Public mutable flag with no setter here; any caller may write it directly.
     */
    var adManuallyEnded = false

    /**
     * Private with no getter, so it can only be read through getAndResetNielsenGameStartUName,
     * which also clears it.
     */
    private var nielsenGameStartUName: String? = null

    var correlationIDs: List<String>? = null
        private set

    fun setEvent(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>): PageNavigationTracker {
        this.event = event
        return this
    }

    fun setCurrentPageName(currentPageName: String): PageNavigationTracker {
        // The one-argument form always resets isFavorite to null, because the data class default
        // is used.
        this.currentPageNamePageTrackerData = CurrentPageNamePageTrackerData(currentPageName)
        return this
    }

    fun setCurrentPageName(currentPageName: String, isFavorite: Boolean?): PageNavigationTracker {
        this.currentPageNamePageTrackerData = CurrentPageNamePageTrackerData(currentPageName, isFavorite)
        return this
    }

    fun updateIsFavouriteCurrentPage(isFavorite: Boolean): PageNavigationTracker {
        // Keeps the current page name and changes only the flag; if no name was set yet, the
        // stored name stays null.
        this.currentPageNamePageTrackerData = CurrentPageNamePageTrackerData(currentPageName, isFavorite)
        return this
    }

    fun setCID(cid: String): PageNavigationTracker {
        // Writes the backing field through the private setter; the read-once getter is what later
        // clears it.
        this.cid = cid
        return this
    }

    fun setDID(did: String): PageNavigationTracker {
        this.did = did
        return this
    }

    fun setTID(tid: String): PageNavigationTracker {
        this.tid = tid
        return this
    }

    fun setCleverPushID(cleverPushId: String): PageNavigationTracker {
        this.cleverPushId = cleverPushId

        return this
    }

    fun setCurrentPageFindingMethod(currentPageFindingMethod: String): PageNavigationTracker {
        this.currentPageFindingMethod = currentPageFindingMethod

        return this
    }

    fun setCurrentAssetFindingMethod(currentFindingMethod: String): PageNavigationTracker {
        // An input equal to this exact literal is ignored and the previous finding method is kept,
        // so setCurrentAssetFindingMethod("Stripe: null") leaves the field unchanged and still
        // returns this for chaining.
        if(currentFindingMethod == "Stripe: null") return this
        this.currentAssetFindingMethod = currentFindingMethod

        return this
    }

    /**
     * Unlike the setters, the two reset methods return Unit, so they end a call chain.
     */
    fun resetCurrentPageFindingMethod() {
        this.currentPageFindingMethod = null
    }

    fun resetCurrentAssetFindingMethod() {
        this.currentAssetFindingMethod = null
    }

    fun setShouldPutRecommendationAsContentFindingMethod(shouldPutRecommendationAsContentFindingMethod: Boolean): PageNavigationTracker {
        // This takes a non-null Boolean; shouldPutRecommendationAsContentFindingMethod further
        // down writes the same field but accepts null, which is the only way to clear it.
        this.shouldPutRecommendationAsContentFindingMethod = shouldPutRecommendationAsContentFindingMethod

        return this
    }

    fun setLastAssetPosition(lastAssetPosition: Int): PageNavigationTracker {
        this.lastAssetPosition = lastAssetPosition

        return this
    }

    fun setBottomNavigationLevel(bottomNavigationLevel: Int): PageNavigationTracker {
        this.bottomNavigationLevel = bottomNavigationLevel

        return this
    }

    fun setContentPositionSortingMethod(contentPositionSortingMethod: String): PageNavigationTracker {
        this.contentPositionSortingMethod = contentPositionSortingMethod

        return this
    }

    fun setLastAssetPositionSetForBrandWorldCard(lastAssetPositionSetForBrandWorldCard: Boolean): PageNavigationTracker {
        this.lastAssetPositionSetForBrandWorldCard = lastAssetPositionSetForBrandWorldCard

        return this
    }

    fun setIsPreRoll(isPreRoll: Boolean): PageNavigationTracker {
        this.isPreRoll = isPreRoll

        return this
    }

    fun setHomePageOpenedFromFirstTime(homePageOpenedFromFirstTime: Boolean): PageNavigationTracker {
        this.homePageOpenedFromFirstTime = homePageOpenedFromFirstTime

        return this
    }

    fun setHomeOpenedFromTopNavigation(homePageOpenedFromTopNavigation: Boolean): PageNavigationTracker {
        this.homePageOpenedFromTopNavigation = homePageOpenedFromTopNavigation

        return this
    }

    fun setHomePageOpenedFromBottomNavigation(homePageOpenedFromBottomNavigation: Boolean): PageNavigationTracker {
        this.homePageOpenedFromBottomNavigation = homePageOpenedFromBottomNavigation

        return this
    }

    fun setLegalServicePageOpenedFromSidebarButton(legalServicePageOpenedFromSidebarButton: Boolean): PageNavigationTracker {
        this.legalServicePageOpenedFromSidebarButton = legalServicePageOpenedFromSidebarButton

        return this
    }

    fun setLegalServicePageOpenedFromTopNavLegalLinksDialogFragment(
        legalServicePageOpenedFromTopNavLegalLinksDialogFragment: Boolean
    ): PageNavigationTracker {
        this.legalServicePageOpenedFromTopNavLegalLinksDialogFragment = legalServicePageOpenedFromTopNavLegalLinksDialogFragment

        return this
    }

    fun setSidebarDialogOpenedFromTopNavigation(sidebarDialogOpenedFromTopNavigation: Boolean): PageNavigationTracker {
        this.sidebarDialogOpenedFromTopNavigation = sidebarDialogOpenedFromTopNavigation

        return this
    }

    fun setAudioDetailPageFragmentWithRadioConfigOpenedFromTopNav(homePageWithRadioConfigOpenedFromTopNav: Boolean): PageNavigationTracker {
        this.audioDetailPageWithRadioConfigOpenedFromTopNav = homePageWithRadioConfigOpenedFromTopNav

        return this
    }

    fun setVerticalDetailPageOpenedFromRecommendations(verticalDetailPageOpenedFromRecommendations: Boolean): PageNavigationTracker {
        this.verticalDetailPageOpenedFromRecommendations = verticalDetailPageOpenedFromRecommendations

        return this
    }

    fun setLastAssetId(lastAssetId: String?): PageNavigationTracker {
        this.lastAssetId = lastAssetId

        return this
    }

    fun setLastTrackingGameUID(lastGameId: String?): PageNavigationTracker {
        this.lastGameTrackingUID = lastGameId

        return this
    }

    fun setIsMediaSamplingTurnedOn(isHeartbeatStarted: Boolean?): PageNavigationTracker {
        this.isMediaSamplingTurnedOn = isHeartbeatStarted

        return this
    }

    fun setIsLastCharacterFavorited(isLastCharacterFavorited: Boolean?): PageNavigationTracker {
        this.isLastCharacterFavorited = isLastCharacterFavorited

        return this
    }

    fun setLastCharacterId(lastCharacterId: String?): PageNavigationTracker {
        this.lastCharacterId = lastCharacterId

        return this
    }

    fun setLastGameContentItemWorld(lastGameContentWorld: GameItem?): PageNavigationTracker {
        this.lastGameContentWorldItem = lastGameContentWorld

        return this
    }

    fun setAgeSelector(ageSelector: String?): PageNavigationTracker {
        this.ageSelector = ageSelector

        return this
    }

    fun setIsAppInForeground(isAppInForeground: Boolean?): PageNavigationTracker {
        this.isAppInForeground = isAppInForeground

        return this
    }

    fun setIsVideoPlayerInitialised(isVideoPlayerInitialised: Boolean): PageNavigationTracker {
        this.isVideoPlayerInitialised = isVideoPlayerInitialised

        return this
    }

    fun setGameStartEventTracked(gameStartEventTracked: Boolean): PageNavigationTracker {
        this.gameStartEventTracked = gameStartEventTracked

        return this
    }

    fun setShouldPutAutoplayAsContentFindingMethod(value: Boolean?): PageNavigationTracker {
        this.shouldPutAutoplayAsContentFindingMethod = value

        return this
    }

    fun setShouldPutNextVideoAsContentFindingMethod(value: Boolean?): PageNavigationTracker {
        this.shouldPutNextVideoAsContentFindingMethod = value

        return this
    }

    fun shouldPutRecommendationAsContentFindingMethod(value: Boolean?): PageNavigationTracker {
        // Writes the same field as setShouldPutRecommendationAsContentFindingMethod, but null is
        // allowed here.
        this.shouldPutRecommendationAsContentFindingMethod = value

        return this
    }

    fun setLastBrandWorldItem(lastBrandWorldItem: BrandItem?): PageNavigationTracker {
        this.lastBrandWorldItem = lastBrandWorldItem

        return this
    }

    fun setLastMarketingWorldName(lastMarketingWorldItem: MarketingItem?): PageNavigationTracker {
        this.lastMarketingWorldItem = lastMarketingWorldItem

        return this
    }

    fun setLastLikeDislikeStatus(lastLikeDislikeStatus: LikeDislikeStatus): PageNavigationTracker {
        this.lastLikeDislikeStatus = lastLikeDislikeStatus

        return this
    }

    @Deprecated(message = "There is no more age selection")
    fun setSelectedAge(selectedAge: Int?): PageNavigationTracker {
        this.selectedAge = selectedAge

        return this
    }

    fun setSelectedAgeRange(selectedAgeRange: String?): PageNavigationTracker {
        this.selectedAgeRange = selectedAgeRange

        return this
    }

    fun setChannelKey(channelKey: String?): PageNavigationTracker {
        this.channelKey = channelKey

        return this
    }

    fun setDetailPageOpenedFromCharacterStripe(detailPageOpenedFromCharacterStripe: Boolean): PageNavigationTracker {
        this.detailPageOpenedFromCharacterStripe = detailPageOpenedFromCharacterStripe

        return this
    }

    fun setHomePageOpenedFromCharacterStripe(homePageOpenedFromCharacterStripe: Boolean): PageNavigationTracker {
        this.homePageOpenedFromCharacterStripe = homePageOpenedFromCharacterStripe

        return this
    }

    fun setLastGenreAndSagaRecommendationsRequestStatusCode(lastGenreAndSagaRecommendationsRequestStatusCode: String?): PageNavigationTracker {
        this.lastGenreAndSagaRecommendationsRequestStatusCode = lastGenreAndSagaRecommendationsRequestStatusCode

        return this
    }

    fun setPageClosedByBackNavigation(isBackNavigation: Boolean): PageNavigationTracker {
        this.isPageClosedByBackNavigation = isBackNavigation

        return this
    }

    fun setPageClosedByCloseButton(isClosedByClosedButton: Boolean): PageNavigationTracker {
        this.isPageClosedByCloseButton = isClosedByClosedButton

        return this
    }

    fun setLastGenresRequestStatusCode(lastGenresRequestStatusCode: String?): PageNavigationTracker {
        this.lastGenresRequestStatusCode = lastGenresRequestStatusCode

        return this
    }

    fun setLastModuleConfigTitleId(
        lastModuleConfigTitleId: String?,
        lastModuleConfigVariant: ModuleVariant?
    ): PageNavigationTracker {
        // The title id and the variant are always replaced together, so a call with only a new
        // title id also overwrites the variant, with null if that is passed.
        this.lastModuleConfigTitleId = lastModuleConfigTitleId
        this.lastModuleConfigVariant = lastModuleConfigVariant

        return this
    }

    fun trackThis() {
        // Snapshots only these four values; every other field of this class stays unversioned and
        // is not changed by popPage.
        add(PageState(event, currentPageFindingMethod, lastAssetPosition, lastStripePosition))
    }

    /**
     * Does nothing on an empty stack. Removes the newest snapshot; the finding method and positions
     * are then reloaded from the new last entry. If the stack is now empty they keep their current
     * values, and event is never reloaded.
     */
    fun popPage() {
        if (!isEmpty()) {
            this.removeLast()
            // Runs after the removal, so the values come from the page now on top, not from the
            // one just removed.
            restorePageTrackerElements()
        }
    }

    fun popUntilFirst() {
        // Size 5 gives removeRange(1, 4), which removes indices 1 to 3 and leaves the first and
        // the last snapshot; size 2 gives removeRange(1, 1), which removes nothing. No fields are
        // restored, and because the last entry is kept they still match the top of the stack.
        if (size > 1)
            removeRange(1, size-1) // Keeps the first and the last page
    }

    private fun restorePageTrackerElements() {
        if (!isEmpty()) {
            // Each read uses last(), so all three values come from the same top snapshot.
            currentPageFindingMethod = last().pageFindingMethod
            lastAssetPosition = last().lastPageAssetPosition
            lastStripePosition = last().lastPageStripePosition
        }
    }

    /**
     * Returns the event stored in the newest snapshot, or null when the stack is empty.
     */
    fun getLastTrackedEvent() = if (size > 0 && last() != null) last().event else null

    /**
     * findLast scans from the newest snapshot back, so the most recent entry whose event has
     * page_name equal to "homepage/index" wins; snapshots with a null event are skipped, and null
     * is returned if none match.
     */
    fun getLastHomePageTrackingEvent(): Event<BrileroLogEvent, BrileroLogEvent.Detail>? = findLast { it.event?.getDetail(BrileroLogEvent.Detail.page_name) == "homepage/index" }?.event

    /**
     * indexOf returns the first index that equals last(), and 1 is subtracted from it. With one
     * snapshot the index is 0, get(-1) throws IndexOutOfBoundsException, and the catch turns that
     * into null.
     */
    fun getEventBeforeLastTrackedEvent() = try {
        if (size > 0) get(indexOf(last()) - 1).event else null
    } catch (e: IndexOutOfBoundsException) {
        null
    }

    /**
     * Empties the stack only; fields such as the finding methods and positions keep their current
     * values.
     */
    fun clearTrackedStates() { this.clear() }

    /**
     * The key is inserted as is, so a null channelKey gives "quantumcastID=null".
     */
    fun getQuantumCastIdForCurrentlyStartedWebChanel() = "quantumcastID=$channelKey"

    fun setNielsenGameStartUName(uName: String?): PageNavigationTracker {
        this.nielsenGameStartUName = uName
        return this
    }
    /**
     * let runs only when a name is stored: it clears the field and returns the old value, so a
     * second call returns null. When nothing is stored it returns null and changes nothing.
     */
    fun getAndResetNielsenGameStartUName(): String? = nielsenGameStartUName?.let {
        this.nielsenGameStartUName = null
        it
    }

    fun setCorrelationIDs(correlationIDs: List<String>): PageNavigationTracker {
        // The list reference is stored without a copy, so later changes the caller makes to a
        // mutable list are seen here.
        this.correlationIDs = correlationIDs
        return this
    }
    /**
     * Same read-and-clear rule as the Nielsen name: the first call returns the list, and later
     * calls return null until setCorrelationIDs is called again.
     */
    fun getAndResetCorrelationIDs(): List<String>? = correlationIDs?.let {
        this.correlationIDs = null
        it
    }

}
