package de.brilero.vod.api.logger

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.generic.model.MarketingItem
import java.util.Timer
import java.util.TimerTask

/**
 * Tracks page views and clicks for analytics. Per-page flags make the first call on a page log the
 * page view. Later calls either log a delayed back-navigation view or a filter click.
 */
class AnalyticsLogHandler : Component {

    enum class CurrentPage {
        HOME_FRAGMENT_PAGE, CHARACTER_DETAIL_FRAGMENT_PAGE, VERTICAL_DETAIL_FRAGMENT_PAGE,
        BRAND_WORLD_DETAIL_FRAGMENT_PAGE, MARKETING_WORLD_DETAIL_FRAGMENT_PAGE, LOTTERY_DETAIL_FRAGMENT_PAGE,
        LEGAL_PAGE_DIALOG_FRAGMENT, AUDIO_WORLD_DETAIL_FRAGMENT_PAGE, ERROR_PAGE_FRAGMENT
    }

    private val tracker: PageNavigationTracker = PageNavigationTracker()
    private var currentPage =
        CurrentPage.HOME_FRAGMENT_PAGE // Default Loading Page at the app start is 'HomeFragment'
    /**
     * Set when the user navigates back. The delayed logging task clears it after it has logged the
     * page.
     */
    private var backNavigationTrack = false

    // Delay time before logging click event/page via back button
    private val backNavigationTrackingDelayTime: Long // millis

    /**
     * Reset to false lets the next call log the marketing world page view again.
     */
    private var marketingWorldPageTracked = false

    private var lotteryDetailPageTracked = false

    private fun addMarketingWorldPageDataItems(
        event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
        marketingItem: MarketingItem?
    ) {
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        val logMarketingWorldActionPattern = "marketing worlds/<marketing_world_details>/<filter_type>"
        val marketingWorldDetailsString = marketingItem?.marketingName ?: ""
        val pageNameValue = logMarketingWorldActionPattern
            .replace("<marketing_world_details>", marketingWorldDetailsString)
        event.addDetail(BrileroLogEvent.Detail.page_name, pageNameValue)
        tracker.setCurrentPageName(pageNameValue)
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (tracker.isNotEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(BrileroLogEvent.Detail.content_property, "none")
        event.addDetail(
            BrileroLogEvent.Detail.loading_time,
            determineLoadingTime("MARKETING_WORLD_PAGE")
        )
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", pageNameValue)
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("MARKETING_WORLD_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false))
        )
    }

    fun handleMarketingWorldPageTracking(
        stripeCaption: String?,
        marketingItem: MarketingItem?,
        isAborted: Boolean
    ) {
        // Calls made while another page is current are ignored.
        if (currentPage == CurrentPage.MARKETING_WORLD_DETAIL_FRAGMENT_PAGE) {
            // The flag is set only after the first page view is logged. Later calls on this page
            // then fall through to the back-navigation or filter-click branches.
            if (!marketingWorldPageTracked) {
                logMarketingWorldDetailPage(stripeCaption, marketingItem, false, isAborted)
                setMarketingWorldPageTracked(true)
            } else if (backNavigationTrack) {
                // The Timer fires on its own background thread after
                // backNavigationTrackingDelayTime millis, so the page is logged off the calling
                // thread. backNavigationTrack is cleared only when the task runs.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        Log.i(TAG, "handleMarketingWorldPageTracking(), backNavigationTrack -> logMarketingWorldDetailPage()")
                        // This runs before the page is logged, so the content type is set before
                        // the event is built.
                        setContentTypeForBackButton()
                        logMarketingWorldDetailPage(stripeCaption, marketingItem, true, isAborted)
                        setBackNavigationTrack(false)
                    }
                }, backNavigationTrackingDelayTime)
            } else {
                // Handle filter click event
                logFilterClickEvent(marketingItem?.marketingWorldMappingId)
            }
        }
    }

    private fun logMarketingWorldDetailPage(
        stripeCaption: String?,
        marketingItem: MarketingItem?,
        isViaBackNavigation: Boolean,
        isAborted: Boolean
    ) {
        val event = Event(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        val logMarketingWorldActionPattern = "marketing worlds/<marketing_world_details>/<filter_type>"
        val marketingWorldDetailsString = marketingItem?.marketingName ?: ""
        // For example, marketingName "Summer" and a filter type "all" give "marketing
        // worlds/Summer/all". A null item leaves the middle segment empty: "marketing
        // worlds//all".
        val pageNameValue = logMarketingWorldActionPattern
            .replace("<marketing_world_details>", marketingWorldDetailsString)
            .replace("<filter_type>", getPageFilterType())
        event.addDetail(BrileroLogEvent.Detail.page_name, pageNameValue)
        // page_name is stored before previous_page_name is read. The previous page comes from
        // tracker.last, and this event is only tracked at the end of the method, so it still names
        // the page before this one.
        tracker.setCurrentPageName(pageNameValue)
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (tracker.isNotEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        val contentWorldValue = determineMarketingItemWorldValue(marketingItem)
        event.addDetail(BrileroLogEvent.Detail.content_world, contentWorldValue)
        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        event.addDetail(BrileroLogEvent.Detail.content_property, "none")
        // Precedence is the tracker's finding method, then the stripe caption, then "none".
        if (tracker.currentPageFindingMethod.isNullOrEmpty().not()) {
            event.addDetail(
                BrileroLogEvent.Detail.content_findingmethod,
                tracker.currentPageFindingMethod ?: "none"
            )
        } else {
            if (stripeCaption.isNullOrEmpty().not()) {
                event.addDetail(
                    BrileroLogEvent.Detail.content_findingmethod,
                    getContentFindingMethodWithStripeCaption(stripeCaption!!)
                )
            } else {
                event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "none")
            }
        }
        // Add Cid
        if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Stripe: ")) {
            event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
        } else if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Enhanced Gallery")) {
            event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
        } else if ("Deeplink" == event.getDetail(BrileroLogEvent.Detail.content_findingmethod)) {
            // Teaser fields are reset to "none" here, but handleTeaserTracking still runs
            // afterwards.
            addCidAndDebuggingParameterToEvent(event)
            event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        } else if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("none")) {
            event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        }

        // Handle teaser tracking
        handleTeaserTracking(event)

        event.addDetail(
            BrileroLogEvent.Detail.oblanor_property_u_name,
            (marketingItem?.marketingWorldMappingId)
        )
        event.addDetail(
            BrileroLogEvent.Detail.loading_time,
            determineLoadingTime("MARKETING_WORLD_PAGE", isViaBackNavigation)
        )
        // The result looks like "name=<page name>;type=<loading type>;load_status=<status>". The
        // same page name is reused so the page view and its load time match.
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", pageNameValue)
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("MARKETING_WORLD_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(isAborted))
        )
        Log.d(
            TAG,
            "logMarketingWorldDetailPage() - ${event.name}, stripeCaption = $stripeCaption, contentWorldValue = $contentWorldValue"
        )
        // The event is registered with the tracker before it is sent.
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    fun handleLotteryWorldPageTracking(
        lotteryPageDetails: String?,
        lotteryPropertyUName: String?,
        isAborted: Boolean
    ) {
        Log.d(TAG, "handleLotteryWorldPageTracking() with lotteryPageDetails = $lotteryPageDetails")
        if (currentPage == CurrentPage.LOTTERY_DETAIL_FRAGMENT_PAGE) {
            if (!lotteryDetailPageTracked) {
                logLotteryPage(lotteryPageDetails, lotteryPropertyUName, false, isAborted)
                setLotteryDetailPageTracked(true)
            } else if (backNavigationTrack) {
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        Log.i(TAG, "handleLotteryWorldPageTracking(), backNavigationTrack -> logLotteryPage()")
                        setContentTypeForBackButton()
                        logLotteryPage(lotteryPageDetails, lotteryPropertyUName, true, isAborted)
                        setBackNavigationTrack(false)
                    }
                }, backNavigationTrackingDelayTime)
            } else {
                // Handle filter click event
                logFilterClickEvent(lotteryPropertyUName)
            }
        }
    }

    private fun logLotteryPage(
        lotteryPageDetails: String?,
        lotteryPropertyUName: String?,
        isViaBackNavigation: Boolean,
        isAborted: Boolean
    ) {
        val event = Event(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        val logLotteryActionPattern = "lotteries/<lottery_page_details>/<filter_state>"
        val pageNameValue = logLotteryActionPattern
            .replace("<lottery_page_details>", lotteryPageDetails ?: "")
            .replace("<filter_state>", getPageFilterType())
        event.addDetail(BrileroLogEvent.Detail.page_name, pageNameValue)
        tracker.setCurrentPageName(pageNameValue)
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (tracker.isNotEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        // Content world is taken from the last tracked event, meaning the page navigated from. It
        // is "none" if nothing was tracked.
        event.addDetail(
            BrileroLogEvent.Detail.content_world,
            tracker.lastTrackedEvent?.getDetail(BrileroLogEvent.Detail.content_world) ?: "none"
        )
        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            tracker.currentPageFindingMethod ?: "none"
        )
        if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Stripe: ")) {
            event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
        } else {
            event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        }
        // This runs after the position step, so a deeplink always ends with content_position
        // "none" and also gets the cid/did/tid details.
        if ("Deeplink" == event.getDetail(BrileroLogEvent.Detail.content_findingmethod)) {
            addCidAndDebuggingParameterToEvent(event)
            event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        }

        // Handle teaser tracking
        handleTeaserTracking(event)

        event.addDetail(
            BrileroLogEvent.Detail.oblanor_property_u_name,
            lotteryPropertyUName
        )
        event.addDetail(
            BrileroLogEvent.Detail.loading_time,
            determineLoadingTime("LOTTERY_PAGE", isViaBackNavigation)
        )
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", pageNameValue)
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("LOTTERY_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(isAborted))
        )
        Log.d(
            TAG,
            "logLotteryPage() - ${event.name}, lotteryPageDetails = $lotteryPageDetails"
        )
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    private fun addCidAndDebuggingParameterToEvent(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>) {
        // Set all items of the teaser tracking to "none"
        setEmptyTeaserData(event)
        // Set Cid, did and tid in all cases.
        event.addDetail(BrileroLogEvent.Detail.cid, tracker.cid)
        event.addDetail(BrileroLogEvent.Detail.did, tracker.did)
        event.addDetail(BrileroLogEvent.Detail.tid, tracker.tid)
    }

    fun logLotterySubmitEvent(lotteryName: String?, isVotingModule: Boolean = false) {
        val event = Event(BrileroLogEvent.lottery_content_interaction)
        addGeneralPageDataItems(event, null)
        event.addDetail(BrileroLogEvent.Detail.custom_content_action, "name=lottery;type=submit")
        val votingOrLotteryContentType = if (isVotingModule) "voting" else "quiz"
        // With a null name, custom_content_parameters is left out. For example, "Foo" with
        // isVotingModule false gives "lotteryname=Foo;lotterytype=quiz".
        if (lotteryName != null) {
            event.addDetail(
                BrileroLogEvent.Detail.custom_content_parameters, "lotteryname=<lottery_name>;lotterytype=<lottery_type>"
                    .replace("<lottery_name>", lotteryName)
                    .replace("<lottery_type>", votingOrLotteryContentType)
            )
        }
        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        event.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            getDetailedActionContentProperty()
        )
        Log.d(
            TAG,
            "logLotterySubmitEvent() - ${event.name}, lotteryName = $lotteryName"
        )
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    fun logInteractionModuleSubmitEvent(moduleId: String?) {
        val event = Event(BrileroLogEvent.content_interaction)
        addGeneralPageDataItems(event, null)
        // Questionnaire submit action
        event.addDetail(
            BrileroLogEvent.Detail.custom_content_action,
            "name=questionaire;type=submit"
        )
        // Set questionnaire module id if present
        if (moduleId != null) {
            event.addDetail(
                BrileroLogEvent.Detail.custom_content_parameters,
                "questionaire=<title_or_id>".replace("<title_or_id>", moduleId)
            )
        }
        event.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            getDetailedActionContentProperty()
        )
        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        Log.d(
            TAG,
            "logInteractionModuleSubmitEvent() - ${event.name}, moduleId = $moduleId"
        )
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    fun logExitLinkEvent(url: String?, exitLinkAction: String) {
        val event = Event(BrileroLogEvent.content_interaction)
        // Unlike the submit events, this passes the tracker's current finding method instead of
        // null.
        addGeneralPageDataItems(event, tracker.currentPageFindingMethod)
        event.addDetail(
            BrileroLogEvent.Detail.custom_content_action, "name=exit link;type=<exit_link_type>"
                .replace("<exit_link_type>", exitLinkAction)
        )
        // A null or empty url sends nothing at all; the whole event is built and sent only inside
        // this branch.
        if (url.isNullOrEmpty().not()) {
            event.addDetail(
                BrileroLogEvent.Detail.custom_content_parameters,
                "exit link=<link>"
                    .replace("<link>", url!!)
            )
            event.addDetail(
                BrileroLogEvent.Detail.detailed_action_content_property,
                getDetailedActionContentProperty()
            )
            event.addDetail(
                BrileroLogEvent.Detail.menu_link,
                "none"
            )
            Log.d(TAG, "logExitLinkEvent() - ${event.name}, url = $url")
            AdobeAnalyticsHandler.sendEvent(event, tracker)
        }
    }

    companion object {
        /**
         * Used as the log tag for every message in this class.
         */
        private val TAG: String = AnalyticsLogHandler::class.java.canonicalName
    }
}
