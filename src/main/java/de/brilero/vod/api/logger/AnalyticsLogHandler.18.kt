package de.brilero.vod.api.logger

import android.util.Log
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.analytics.AvatarCreatorPrefixBuilder
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.FakeDoorTestingItem
import de.brilero.vod.api.generic.helper.HashUtils
import de.brilero.vod.api.generic.model.AudioWorldProperty
import de.brilero.vod.api.vod.LikeDislikeStatus
import java.util.Locale

class AnalyticsLogHandler : Component {
    companion object {
        val TAG = AnalyticsLogHandler::class.java.canonicalName
    }

    private var characterPageTracked:Boolean = false

    private var homePageTracked: Boolean = false
    private var notHomeSelectedBottomMenuItemClicked = false
    private var verticalDetailPageTracked: Boolean = false
    private var backNavigationTrack: Boolean = false
    private var brandWorldPageTracked = false
    private var audioWorldPageTracked = false
    private var marketingWorldPageTracked = false
    private var lotteryDetailPageTracked: Boolean = false

    private var numberProfilesData: NumberProfilesData? = null

    private var numberAvatars: Int? = null

    private var avatarActive: AvatarCreatorPrefixBuilder? = null

    private var currentProfileId: String? = null
    private val tracker = PageNavigationTracker()


    private var currentPage: CurrentPage = CurrentPage.HOME_FRAGMENT_PAGE


    private var configChanged: ConfigChanged = ConfigChanged.DEFAULT

    private var isWelcomeScreen = false

    private var fakeDoorTestingItemsName: String? = null


    // First non-empty of title, uName and id; "none" if all are missing
    private fun determineAudioPropertyWorldValue(audioWorldProperty: AudioWorldProperty?): String? {
        return when {
            !audioWorldProperty?.title.isNullOrEmpty() -> audioWorldProperty?.title
            !audioWorldProperty?.uName.isNullOrEmpty() -> audioWorldProperty?.uName
            !audioWorldProperty?.id.isNullOrEmpty() -> audioWorldProperty?.id
            else -> "none"
        }
    }


    private fun getAdType():String
    {
        // Every ad that is not a pre-roll is reported as "midroll".
        return if (tracker.isPreRoll) "preroll" else "midroll"
    }


    /**
     * Make sure that the value will be between 0 and 100, if not it will limit to 0/100
     *
     * @param mediaPercentageViewed media percentage viewed to normalize
     * @return media percentage value between 0 and 100
     */
    private fun normalizeMediaPercentageViewed(mediaPercentageViewed: Int?): Int {
        // A null percentage counts as 0; out-of-range values are clamped, so 130 becomes 100 and
        // -5 becomes 0.
        return mediaPercentageViewed?.coerceIn(0, 100) ?: 0
    }

    // Clears the teaser products, events and page of the event
    private fun setEmptyTeaserData(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>) {
        event.apply {
            addDetail(BrileroLogEvent.Detail.products, "")
            addDetail(BrileroLogEvent.Detail.events, "")
            addDetail(BrileroLogEvent.Detail.teaserPage, "")
        }
        }

    fun addTeaserImpressionToTracker(teaserName: String, teaserEvent: String) {
        Log.d("TEASER_DEBUG_TAG", "IMPRESSION $teaserName, $teaserEvent")
        // Keyed by teaser name, so a repeated impression of the same teaser replaces the earlier
        // event.
        tracker.teaserImpressionProductsMap[teaserName] = teaserEvent
        }
    fun addTeaserClickToTracker(teaserName: String, teaserEvent: String) {
        Log.d("TEASER_DEBUG_TAG", "CLICK $teaserName, $teaserEvent")
        // A repeated click on the same teaser name replaces the earlier event.
        tracker.teaserClickProductsMap[teaserName] = teaserEvent
        }
    fun addTeaserViewToTracker(teaserName: String, teaserEvent: String) {
        Log.d("TEASER_DEBUG_TAG", "VIEW $teaserName, $teaserEvent")
        // A repeated view of the same teaser name replaces the earlier event.
        tracker.teaserViewsProductsMap[teaserName] = teaserEvent
        }
    fun addTeaserEventToTracker(teaserEvent: String) {
        // A set, so adding the same event twice keeps a single entry.
        tracker.teaserEventsSet.add(teaserEvent)
        }

    fun setCurrentPage(currentPage:CurrentPage)
    {
        this.currentPage = currentPage
    }


    fun setHomePageTracked(homePageTracked: Boolean) {
        this.homePageTracked = homePageTracked
    }

    fun setNotHomeSelectedBottomMenuItemClicked(notHomeSelectedBottomMenuItemClicked: Boolean) {
        this.notHomeSelectedBottomMenuItemClicked = notHomeSelectedBottomMenuItemClicked
    }


    fun setVerticalDetailPageTracked(verticalDetailPageTracked: Boolean) {
        this.verticalDetailPageTracked = verticalDetailPageTracked
    }

    fun setBackNavigationTrack(backNavigationTrack: Boolean) {
        this.backNavigationTrack = backNavigationTrack
    }


    fun setCharacterPageTracked(characterPageTracked: Boolean) {
        this.characterPageTracked = characterPageTracked
    }

    fun setBrandWorldPageTracked(brandWorld: Boolean) {
        this.brandWorldPageTracked = brandWorld
    }

    fun setAudioWorldPageTracked(audioWorldTracked: Boolean) {
        this.audioWorldPageTracked = audioWorldTracked
    }

    fun setMarketingWorldPageTracked(marketingWorld: Boolean) {
        this.marketingWorldPageTracked = marketingWorld
    }

    fun setLotteryDetailPageTracked(isTracked: Boolean) {
        lotteryDetailPageTracked = isTracked
    }




    fun getGameStartEventTracked(): Boolean = tracker.gameStartEventTracked

    fun setGameStartEventTracked(isTracked: Boolean) {
        tracker.gameStartEventTracked = isTracked
    }







    fun getEnhancedGalleryFindingMethod(titleId: String): String {
        // For titleId "t1" this gives "Enhanced Gallery: t1".
        return  ("Enhanced Gallery: <TITLE_ID>").replace("<TITLE_ID>", titleId )
    }




    fun getCompleteTeaserName(moduleConfigTitleId: String, assetUName: String?, variant: String?): String {
        // Plain concatenation writes a null assetUName or variant as the text "null". The variant
        // is lowercased with Locale.ROOT, so "home:clip1:BIG" becomes "home:clip1:big" on any
        // device locale.
        return moduleConfigTitleId + ":" + assetUName + ":" + variant?.lowercase(Locale.ROOT)
    }

    fun getQuantumCastIdForCurrentlyStartedWebChanel(): String? {
            return tracker.quantumCastIdForCurrentlyStartedWebChanel
        }



    fun configChanged(configChanged: ConfigChanged, isWelcomeScreen: Boolean) {
            this.configChanged = configChanged
            this.isWelcomeScreen = isWelcomeScreen
        }



    private fun getTeaserPage(): String {
        val lastEvent = tracker.lastTrackedEvent
        // Once "event9" is among the teaser events, the page is taken from the last tracked event
        // instead of the current page name. A missing value yields "".
        return if (tracker.teaserEventsSet.contains("event9")) {
            lastEvent?.getDetail(BrileroLogEvent.Detail.page_name) ?: ""
        } else {
            tracker.currentPageName ?: ""
        }
    }

    fun setFakeDoorTestingItemsName(fakeDoorTestingItems: List<FakeDoorTestingItem>?, fakeDoorCTIMTestingItems: List<String>?) {


        // Items with a null name still add an empty entry, so two of them join to ";" and are not
        // treated as empty.
        val fakeDoorTestingItemsNameList = fakeDoorTestingItems?.map { it.name?.lowercase().orEmpty() }.orEmpty()
        val fakeDoorCTIMTestingItemsList = fakeDoorCTIMTestingItems?.map { it.lowercase() }.orEmpty()

        // Both lists are joined with ';' and underscores become hyphens, e.g. ["Dark_Mode"] and
        // ["beta_x"] give "dark-mode;beta-x". Trim only affects the ends of the whole string.
        fakeDoorTestingItemsName = (fakeDoorTestingItemsNameList + fakeDoorCTIMTestingItemsList).joinToString(";").replace("_", "-").trim()

        // When nothing is configured, the stored value is "", not null.
        if(fakeDoorTestingItemsName.isNullOrEmpty())
        {
            Log.d(TAG, "Combined fakeDoorTestingItems: are empty, none was configured or passed the publishing rules")
            return
        }
        Log.i(TAG, "Combined fakeDoorTestingItems: $fakeDoorTestingItemsName")

    }



    private fun getMediaInteractionContentProperty(isCharacterFavorited: Boolean?): String? {
        val mediaInteractionContentProperty = mutableListOf<String>()

        // Only an explicit true counts; null is treated as not favourited.
        if (isCharacterFavorited == true) {
            mediaInteractionContentProperty.add("favourited")
        }

        when (tracker.lastLikeDislikeStatus) {
            LikeDislikeStatus.LIKED -> mediaInteractionContentProperty.add("liked")
            LikeDislikeStatus.DISLIKED -> mediaInteractionContentProperty.add("disliked")
            else -> {
                // other statuses add nothing
            }
        }

        if (mediaInteractionContentProperty.isNotEmpty()) {
            // The favourite marker always comes first, e.g. "favourited,liked". This function
            // never returns null.
            return mediaInteractionContentProperty.joinToString(",")
        }

        return "none"
    }


    private fun setAdInstreamData(event:Event<BrileroLogEvent, BrileroLogEvent.Detail>?, adName: String?, adsEvent: String) {
        val currentAdId = getCurrentAdId()
        // The ad id is preferred over adName. If both are null, the text "null" ends up in the
        // product string.
        var campaignName = ";Instream:"
        campaignName += if (currentAdId != null) {
            currentAdId
        } else {
            adName
        }
        val adBaseEvent = "event6"
        val adStartEvent = "event7"
        val adEndEvent = "event9"
        val adEvent: String
        // "start" gives events "event7" with products ";Instream:ad42;;;event7=1.0", and "click"
        // does the same with event9. Any other value gives "event6" and no counter suffix. With a
        // null event nothing is recorded.
        when(adsEvent) {
            "start" -> {
                campaignName += ";;;${adStartEvent}=1.0"
                adEvent = adStartEvent
            }

            "click" -> {
                campaignName += ";;;${adEndEvent}=1.0"
                adEvent = adEndEvent
            }

            else -> {
                adEvent = adBaseEvent
            }
        }

        event?.addDetail(BrileroLogEvent.Detail.events, adEvent)
        event?.addDetail(BrileroLogEvent.Detail.products, campaignName)
    }







    private fun determineLoadingTime(componentScreenView: String): String {
        // Without a registered TimeMeasurementManager the loading time is an empty string.
        return (Components.get(TimeMeasurementManager::class.java)?.endMeasuringGetMeasuredTimeAndReset(componentScreenView) ?: "").toString()
    }

    /**
     * A call with only the screen name resolves to the single-parameter overload above, not to
     * this one with its default. Every back navigation reads the shared "BACK_PRESSED" key,
     * whatever screen it came from.
     */
    private fun determineLoadingTime(componentScreenView: String, isBackNavigation: Boolean = false): String {
        val key = if (isBackNavigation) {
            "BACK_PRESSED"
        } else {
            componentScreenView
        }
        return (Components.get(TimeMeasurementManager::class.java)?.endMeasuringGetMeasuredTimeAndReset(key) ?: "").toString()
    }

    private fun determineLoadingStatus(isAborted: Boolean): String {
        return if (isAborted) "aborted" else "finished"
    }

    private fun determineLoadingType(componentScreenView: String): String {
        // Without a registered TimeMeasurementManager the load counts as one without config load.
        return if (Components.get(TimeMeasurementManager::class.java)?.isWithConfigLoad(componentScreenView) == true) {
            "page load with config load"
        } else {
            "page load without config load"
        }
    }

    fun getFakeDoorTestingItemsName(): String? {
        return fakeDoorTestingItemsName
    }

    fun getCleverPushId(): String? {
            return tracker.cleverPushId
        }

    fun setProfileId(profileId: String?) {
        // A null id is stored as "". getProfileId therefore returns null only before the first
        // call.
        currentProfileId = profileId ?: ""
    }

    fun getProfileId(): String? {
        return currentProfileId
    }

    fun setNumberProfiles(numberProfiles: NumberProfilesData?) {
        numberProfilesData = numberProfiles
    }

    fun getNumberProfiles(): NumberProfilesData? {
        return numberProfilesData
    }

    fun setNumberAvatars(numberAvatars: Int?) {
        this.numberAvatars = numberAvatars
    }

    fun getNumberAvatars(): Int? {
        return numberAvatars
    }

    fun setAvatarActive(avatarCreatorPrefixBuilderImpl: AvatarCreatorPrefixBuilder?) {
        avatarActive = avatarCreatorPrefixBuilderImpl
    }

    fun getAvatarActive(): AvatarCreatorPrefixBuilder? {
        return avatarActive
    }

    fun setGenreAndSagaRecommendationsRequestStatusCode(genresRequestStatusCode: String?) {
        tracker.lastGenreAndSagaRecommendationsRequestStatusCode = genresRequestStatusCode
    }

    private fun getLastGenreAndSagaRecommendationsRequestStatusCode(): String? {
        return tracker.lastGenreAndSagaRecommendationsRequestStatusCode
    }

    /**
     * In case the page gets closed by Back Navigation
     */
    fun setPageClosedByBackNavigation(isClosedByBackNavigation: Boolean) {
        tracker.isPageClosedByBackNavigation =  isClosedByBackNavigation
    }

    /**
     * In case the page gets closed by Back Navigation
     */
    fun getIsPageClosedByBackNavigation(): Boolean  = tracker.isPageClosedByBackNavigation



    fun setPageClosedByCloseButton(isClosedByClosedButton: Boolean) {
        tracker.setPageClosedByCloseButton(isClosedByClosedButton)
    }

    /**
     * In case the page gets closed by X button
     */
    fun getIsPageClosedByCloseButton(): Boolean = tracker.isPageClosedByCloseButton

    /**
     * In case the Ad gets ended Manually
     */
    fun getIsAddManuallyEnded(): Boolean = tracker.adManuallyEnded

    /**
     * In case the Ad gets ended Manually
     */
    fun setAddManuallyEnded(isAddManuallyEnded: Boolean) {
        tracker.adManuallyEnded = isAddManuallyEnded
    }

    // SHA-256 of the last ':'-separated part of the access token's subscription, or "none"
    private fun getAccountId(session: Session?): String {
        val sub: List<String>? = session?.accessTokenPayload?.subscription?.split(":")
        val lastOne: String? = sub?.lastOrNull()
        // A subscription ending in ':' has an empty last part and also yields "none". For "a:b:c"
        // only "c" is hashed.
        return if (lastOne.isNullOrEmpty()) {
            "none"
        } else {
            HashUtils.sha256(lastOne)
        }
    }

    fun getCurrentPageName():String?
    {
      return tracker.currentPageName
    }

    private fun setContentTypeForBackButton() {
    }


    fun sendProfileSwitchAnalytics(profileId: String?) {
    }



    enum class CurrentPage
    {
        HOME_FRAGMENT_PAGE,
        CHARACTER_DETAIL_FRAGMENT_PAGE,
        VERTICAL_DETAIL_FRAGMENT_PAGE,
        BRAND_WORLD_DETAIL_FRAGMENT_PAGE,
        MARKETING_WORLD_DETAIL_FRAGMENT_PAGE,
        LOTTERY_DETAIL_FRAGMENT_PAGE,
        LEGAL_PAGE_DIALOG_FRAGMENT,
        AUDIO_WORLD_DETAIL_FRAGMENT_PAGE,
        ERROR_PAGE_FRAGMENT
    }

    enum class PlaybackStatus{
        STOPPED,
        STARTED,
        JUMPED,
        PAUSED,
        RESUMED
    }

    enum class VerticalDetailPageType(val detailPageType: String) {
        SERIES("series"),
        GAME_COLLECTION("gamecollection"),
        AUDIOBOOK_SERIES("audiobookseries"),
        AUDIOBOOK("audiobook"),
        MOVIE("movie")
    }



}
