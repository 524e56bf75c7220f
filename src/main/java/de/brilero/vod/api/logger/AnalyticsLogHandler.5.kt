package de.brilero.vod.api.logger

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.utils.ContentTypeTracker
import java.util.Timer
import java.util.TimerTask

class AnalyticsLogHandler : Component {

    private var backNavigationTrack = false
    /**
     * Reset through setCharacterPageTracked. When it is false, the next character detail call logs
     * a full page view.
     */
    private var characterPageTracked = false     //only used to track CharacterDetail Pageviews
    private var homePageTracked = false
    private var verticalDetailPageTracked = false
    private val tracker = PageNavigationTracker()
    private var currentPage = CurrentPage.HOME_FRAGMENT_PAGE
    private var configChanged = ConfigChanged.DEFAULT
    /**
     * This is a Timer.schedule delay, so it is in milliseconds.
     */
    private val backNavigationTrackingDelayTime: Long

    /**
     * Voting
     */
    fun logVotingModuleInteraction(
        lotteryItem: LotteryItem?,
        numberOfVoting: Int,
        totalNumberOfVoting: Int,
        isSuccess: Boolean
    ) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
        val eventBeforeLastTrackedEvent = tracker.eventBeforeLastTrackedEvent
        event.addDetail(BrileroLogEvent.Detail.user_id, userId)
        event.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
        event.addDetail(BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none")
        if (eventBeforeLastTrackedEvent != null) {
            // This runs after the fallback above, so when an event before the last one exists, its
            // page_name is the last value added for previous_page_name.
            event.addDetail(BrileroLogEvent.Detail.previous_page_name,
                eventBeforeLastTrackedEvent.getDetail(BrileroLogEvent.Detail.page_name))
        }
        /**
         * content_world of the event before this one
         * (may be unknown in case this is the very first event (and page)
         */
        if (eventBeforeLastTrackedEvent?.getDetail(BrileroLogEvent.Detail.content_world, "none") != "none")
            event.addDetail(BrileroLogEvent.Detail.content_world,
                eventBeforeLastTrackedEvent?.getDetail(BrileroLogEvent.Detail.content_world)
            )
        else
            event.addDetail(BrileroLogEvent.Detail.content_world, determineContentItemWorldValue(lotteryItem) ?: "none")
        event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "none")
        event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        event.addDetail(BrileroLogEvent.Detail.custom_content_action,"name=voting;type=vote")
        // For example, this gives "voting=<title>;type=partialsubmit_2/5".
        event.addDetail(BrileroLogEvent.Detail.custom_content_parameters,
            String.format("voting=%s;type=%s", lotteryItem?.title
                ?: null, buildVotingContentParametersType(numberOfVoting, totalNumberOfVoting, isSuccess))
        )
        event.addDetail(BrileroLogEvent.Detail.detailed_action_content_property, detailedActionContentProperty)
        setEmptyTeaserData(event)
        AdobeAnalyticsHandler.sendEvent(event, tracker)
        Log.d(TAG, "logVotingModuleInteraction()")
    }

    /**
     * Only an equal pair counts as final, and success matters only then. For example, 2 of 5 gives
     * "partialsubmit_2/5", and 5 of 5 with success gives "finalsubmit_success".
     */
    private fun buildVotingContentParametersType(numberOfVoting: Int, totalNumberOfVoting: Int, success: Boolean): String {
        if (numberOfVoting == totalNumberOfVoting) {
            return if (success) "finalsubmit_success" else "finalsubmit_fail"
        }
        return String.format("partialsubmit_%d/%d", numberOfVoting, totalNumberOfVoting)
    }

    /**
     * ImageText
     */
    fun logImageTextModuleInteraction(textBoxValue: String, expand: Boolean = false) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
        val eventBeforeLastTrackedEvent = tracker.eventBeforeLastTrackedEvent
        event.addDetail(BrileroLogEvent.Detail.user_id, userId)
        event.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
        event.addDetail(BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none")
        if (eventBeforeLastTrackedEvent != null) {
            event.addDetail(BrileroLogEvent.Detail.previous_page_name, eventBeforeLastTrackedEvent.getDetail(BrileroLogEvent.Detail.page_name))
        }
        event.addDetail(BrileroLogEvent.Detail.custom_content_action,"name=textbox;type=${if (expand) "expand" else "collapse"}")
        event.addDetail(BrileroLogEvent.Detail.custom_content_parameters,String.format("textbox=%s", textBoxValue))
        event.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentPageFindingMethod ?: "none")
        event.addDetail(BrileroLogEvent.Detail.content_world, tracker.last.event?.getDetail(BrileroLogEvent.Detail.content_world) ?: "none")
        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        event.addDetail(BrileroLogEvent.Detail.detailed_action_content_property, detailedActionContentProperty)
        handleTeaserTracking(event)
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * Switching an Image by clicking
     */
    fun logSwitchingAnImageByClickingInteraction(
        titleId: String?,
        positionOfTheContent: String,
        imageSrc: String?
    ) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
        val eventBeforeLastTrackedEvent = tracker.eventBeforeLastTrackedEvent
        event.addDetail(BrileroLogEvent.Detail.user_id, userId)
        event.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
        event.addDetail(BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none")
        if (eventBeforeLastTrackedEvent != null) {
            event.addDetail(BrileroLogEvent.Detail.previous_page_name, eventBeforeLastTrackedEvent.getDetail(BrileroLogEvent.Detail.page_name))
        }
        event.addDetail(BrileroLogEvent.Detail.custom_content_action, "name=ctim;type=image swap")
        // custom_content_parameters is added only when both the title id and the image source are
        // present. Otherwise the event goes out without it.
        if (titleId != null && imageSrc != null ) {
            event.addDetail(BrileroLogEvent.Detail.custom_content_parameters,
                String.format("ctim=%s:%s;ctim_image=%s", titleId, positionOfTheContent, imageSrc))
        }
        event.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentPageFindingMethod ?: "none")
        event.addDetail(BrileroLogEvent.Detail.content_world, tracker.last.event?.getDetail(BrileroLogEvent.Detail.content_world) ?: "none")
        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        event.addDetail(BrileroLogEvent.Detail.detailed_action_content_property, detailedActionContentProperty)
        handleTeaserTracking(event)
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * A title id of "42" gives the page finding method "CTIM: 42". A null id sets the asset
     * finding method to "none" and leaves the page finding method as it was.
     */
    fun setCTIMPageFindingMethod(titleId: String?) {
        titleId?.let {
            setPageFindingMethod("CTIM: $it")
        } ?: setAssetFindingMethod("none")
    }

    fun setCTIGMPageFindingMethod(titleId: String?) {
        titleId?.let {
            setPageFindingMethod("CTIGM: $it")
        } ?: setAssetFindingMethod("none")
    }

    fun setImageTextPageFindingMethod(titleId: String?) {
        titleId?.let {
            setPageFindingMethod("Image-Text: $it")
        } ?: setAssetFindingMethod("none")
    }

    fun setEnhancedGalleryPageFindingMethod(titleId: String?) {
        titleId?.let {
            setPageFindingMethod("Slider: $it")
        } ?: setAssetFindingMethod("none")
    }

    /**
     * Acts only while currentPage is HOME_FRAGMENT_PAGE; calls on any other page do nothing. The
     * first view, or a config or profile change, logs the page at once. A back navigation logs it
     * after a delay. Otherwise only a filter click is logged, and only if a filter content type is
     * set.
     */
    fun handleHomePageTracking(isAborted: Boolean) {
        when(currentPage) {
            CurrentPage.HOME_FRAGMENT_PAGE -> {
                // configChanged is never reset in this method, so a changed state makes every call
                // log a full page view again.
                if (!homePageTracked || configChanged == ConfigChanged.CONFIG_CHANGED || configChanged == ConfigChanged.PROFILE_CHANGED) {
                    Log.i(TAG, "handleHomePageTracking() -> logHomePageView()")
                    logHomePageView(isAborted, false)
                    setHomePageTracked(true)
                    // The navigation origin flags are cleared only after the view is logged, so
                    // the next view is not credited to top or bottom navigation.
                    if (tracker.homePageOpenedFromTopNavigation)
                        setHomeOpenedFromTopNavigation(false)
                    if (tracker.homePageOpenedFromBottomNavigation)
                        setHomePageOpenedFromBottomNavigation(false)
                } else if (backNavigationTrack) {
                    // Each back navigation creates a new Timer. The task runs on that Timer's own
                    // thread after backNavigationTrackingDelayTime milliseconds, not on the
                    // calling thread.
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            Log.i(
                                TAG,
                                "handleHomePageTracking(), backNavigationTrack -> logHomePageView()"
                            )
                            setContentTypeForBackButton()
                            logHomePageView(isAborted, true)
                            // backNavigationTrack is read again here because it may have changed
                            // between scheduling and the run.
                            if (backNavigationTrack)
                                setBackNavigationTrack(false)
                        }
                    }, backNavigationTrackingDelayTime)
                } else if (filterWasUsed())
                    logFilterClickEvent()
            }
            else -> {}
        }
    }

    private fun filterWasUsed(): Boolean {
        // This local tracker is the ContentTypeTracker component and shadows the
        // PageNavigationTracker field. A missing component makes every comparison false, so the
        // result is false.
        val tracker = Components.get(ContentTypeTracker::class.java)
        return tracker?.contentType == ContentType.VIDEO || tracker?.contentType == ContentType.GAME || tracker?.contentType == ContentType.AUDIO
                || tracker?.contentType == ContentType.LOTTERY
    }

    fun handleCharacterDetailPageTracking(
            characterItem: CharacterItem,
            isFavoriteCharacter: Boolean,
            isAborted: Boolean
    ) {
        when (currentPage) {
            CurrentPage.CHARACTER_DETAIL_FRAGMENT_PAGE -> {
                if (!characterPageTracked) {
                    logCharacterDetailPage(characterItem, isFavoriteCharacter, isAborted, false)
                    setCharacterPageTracked(true)
                } else if (backNavigationTrack) {
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            Log.i(TAG, "handleCharacterDetailPageTracking(), backNavigationTrack -> logCharacterDetailPage()")
                            setContentTypeForBackButton()
                            logCharacterDetailPage( characterItem, isFavoriteCharacter, isAborted, true)
                            setBackNavigationTrack(false)
                        }
                    }, backNavigationTrackingDelayTime)
                } else {
                    logFilterClickEvent(characterItem.uname)
                }
            }
            else -> {}
        }
    }

    fun handleVerticalDetailPageTracking(
            contentItem: ContentItem?,
            detailPageViewType: String,
            detailPageType: String,
            seasonNo: String?,
            titleOfDetailPage: String?,
            menuLinkSubValue: String?,
            isAborted: Boolean,
            postponeExecution: Boolean
    ) {
        when (currentPage) {
            CurrentPage.VERTICAL_DETAIL_FRAGMENT_PAGE -> {
                // A repeat view without back navigation logs nothing here.
                if (!verticalDetailPageTracked) {
                    logVerticalDetailPage(contentItem, detailPageViewType, detailPageType, seasonNo, titleOfDetailPage, isAborted, menuLinkSubValue, false, postponeExecution)
                    setVerticalDetailPageTracked(true)
                } else if (backNavigationTrack) {
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            Log.i(TAG, "handleVerticalDetailPageTracking(), backNavigationTrack -> logVerticalDetailPage()")
                            setContentTypeForBackButton()
                            logVerticalDetailPage(contentItem, detailPageViewType, detailPageType, seasonNo, titleOfDetailPage, isAborted, menuLinkSubValue, true, postponeExecution)
                            setBackNavigationTrack(false)
                        }
                    }, backNavigationTrackingDelayTime)
                }
            }
            else -> {

            }
        }
    }

    enum class CurrentPage {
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

    companion object {
        private val TAG = AnalyticsLogHandler::class.java.canonicalName
    }
}
