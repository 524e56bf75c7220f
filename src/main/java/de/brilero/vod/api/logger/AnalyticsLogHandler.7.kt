package de.brilero.vod.api.logger

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.utils.ContentTypeTracker

/**
 * Builds analytics page-view events and hands them to the shared tracker. Each event records user,
 * page, previous page, content world, finding method, position and menu link.
 */
class AnalyticsLogHandler : Component {

    /**
     * A single tracker per handler. It holds the current page name, finding methods, one-shot
     * finding-method flags and the last tracked event, which the next event reads for
     * previous_page_name.
     */
    private val tracker: PageNavigationTracker = PageNavigationTracker()

    /**
     * Logs the screen "detail page"
     *
     * @param contentItem The ContentItem to track
     * @param detailPageViewType The view type inserted into the page_name
     * @param detailPageType The page type inserted into the page_name
     */
    private fun logVerticalDetailPage(
        contentItem: ContentItem?,
        detailPageViewType: String,
        detailPageType: String,
        seasonNo: String?,
        titleOfDetailPage: String?,
        isAborted: Boolean,
        menuLinkSubValue: String?,
        isViaBackNavigation: Boolean,
        postponeExecution: Boolean
    ) {
        // create event
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
            // user_id
            this.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
            // page_name
            val tempPageName = "detail/<property_name>/<detail_page_type>/<name_of_asset_series_or_collection>/<video_or_direct_video_season>/<detail_page_view_type>"
                .replace("<property_name>", contentItem?.characterItem?.title ?: "none")
                .replace("<detail_page_type>", detailPageType)
                .replace("<name_of_asset_series_or_collection>", titleOfDetailPage ?: "none") // Title of asset or series
                .replace("<video_or_direct_video_season>", seasonNo ?: "none")
                .replace("<detail_page_view_type>", detailPageViewType)
            // Example: no character item, detailPageType "series", title "T", seasonNo "2",
            // detailPageViewType "episodes" gives "detail/none/series/T/2/episodes". A null part
            // becomes "none" so the slash count stays fixed.
            this.addDetail(BrileroLogEvent.Detail.page_name, tempPageName)
            // Stored so that later video, audio and game events reuse this value as their
            // page_name. previous_page_name below still comes from the last tracked event, not
            // from this field.
            tracker.currentPageName = tempPageName
            // previous_page_name
            this.addDetail(BrileroLogEvent.Detail.previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none")
            // content_world
            this.addDetail(BrileroLogEvent.Detail.content_world, determineContentItemWorldValue(contentItem))
            // content_findingmethod
            this.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentPageFindingMethod ?: tracker.currentAssetFindingMethod ?: "none")
            // This branches on the finding method added just above. The page finding method wins
            // over the asset one, so a detail tab click decides position and menu link.
            when {
                this.getDetail(BrileroLogEvent.Detail.content_findingmethod) == "Detail Page: Default Tab" -> {
                    // content_position
                    this.addDetail(BrileroLogEvent.Detail.content_position, "row=1;column=1;sorting=default")
                    // menu_link
                    this.addDetail(BrileroLogEvent.Detail.menu_link, "menu=detail;link=<vertical_detail_page_button_default_value>".replace("<vertical_detail_page_button_default_value>", menuLinkSubValue ?: "none"))
                }
                // Both spellings are treated as the recommendations tab, which sits in column 2.
                this.getDetail(BrileroLogEvent.Detail.content_findingmethod) == "Detail Page: Recommendation Tab" || this.getDetail(BrileroLogEvent.Detail.content_findingmethod) == "Detail Page: Recommendation" -> {
                    // content_position
                    this.addDetail(BrileroLogEvent.Detail.content_position, "row=1;column=2;sorting=default")
                    // menu_link
                    this.addDetail(BrileroLogEvent.Detail.menu_link, "menu=detail;link=recommendations")
                }
                this.getDetail(BrileroLogEvent.Detail.content_findingmethod) == "Detail Page: Info Tab" -> {
                    // content_position
                    this.addDetail(BrileroLogEvent.Detail.content_position, "row=1;column=3;sorting=default")
                    // menu_link
                    this.addDetail(BrileroLogEvent.Detail.menu_link, "menu=detail;link=infos")
                }
                else -> {
                    // When the page was opened from a recommendation item, content_findingmethod
                    // is added again as page and asset finding methods joined with no separator.
                    // Position then comes from the recommendation item.
                    if (tracker.verticalDetailPageOpenedFromRecommendations) {
                        this.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentPageFindingMethod + tracker.currentAssetFindingMethod)
                        this.addDetail(BrileroLogEvent.Detail.content_position, determineVerticalPageRecommendationItemContentPosition())
                    } else {
                        this.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
                    }
                }
            }
            // teaser tracking
            handleTeaserTracking(this)
            // oblanor_property_u_name
            this.addDetail(BrileroLogEvent.Detail.oblanor_property_u_name, contentItem?.characterItem?.uname)
            // loading_time
            this.addDetail(BrileroLogEvent.Detail.loading_time, determineLoadingTime("VERTICAL_DETAIL_PAGE", isViaBackNavigation))
            // loading_time_page
            this.addDetail(BrileroLogEvent.Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", tempPageName)
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("VERTICAL_DETAIL_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(isAborted)))
            // return proper event
            Log.d(TAG, "logVerticalDetailPage() - ${this.name} \n pageName: $tempPageName \n content_findingmethod: ${this.getDetail(BrileroLogEvent.Detail.content_findingmethod)}")
        }
        // track event
        tracker.setEvent(event).trackThis()
        // Sent only after setEvent/trackThis, so the tracker passed here already holds this event
        // as its last one.
        AdobeAnalyticsHandler.sendEvent(event, tracker, postponeExecution)
    }

    /**
     * Set "video page" related fields in tracker
     *
     * @param contentItem The ContentItem to track
     * @param isDetailPageTrailer Whether the trailer was started from the detail page
     */
    fun addVideoPageViewFieldsToTracker(
        contentItem: ContentItem,
        isDetailPageTrailer: Boolean,
        fromVerticalDetailPage: Boolean?
    ) {
        // create event
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
            // user_id
            this.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
            // page_name
            this.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
            // previous_page_name
            this.addDetail(BrileroLogEvent.Detail.previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.previous_page_name) else "none")
            // content_world
            this.addDetail(BrileroLogEvent.Detail.content_world, determineContentItemWorldValue(contentItem))
            // content_findingmethod
            this.addDetail(BrileroLogEvent.Detail.content_findingmethod, when {
                // Comparing with true lets a null flag fall through like false. Branch order sets
                // precedence: detail page, then autoplay, next, recommendation, and finally the
                // stored asset finding method.
                fromVerticalDetailPage == true -> {
                    if (isDetailPageTrailer) {
                        setAssetFindingMethod("Detail Page: Trailer")
                        "Detail Page: Trailer"
                    } else {
                        setAssetFindingMethod("Detail Page: Play")
                        "Detail Page: Play"
                    }
                }
                // Autoplay, next and recommendation flags are one-shot. Each is cleared after use
                // so the following page view does not inherit it.
                tracker.shouldPutAutoplayAsContentFindingMethod == true -> {
                    setAssetFindingMethod("Autoplay")
                    tracker.shouldPutAutoplayAsContentFindingMethod = null
                    "Autoplay"
                }
                tracker.shouldPutNextVideoAsContentFindingMethod == true -> {
                    setAssetFindingMethod("Next")
                    tracker.shouldPutNextVideoAsContentFindingMethod = null
                    "Next"
                }
                tracker.shouldPutRecommendationAsContentFindingMethod == true -> {
                    setAssetFindingMethod("Recommendation")
                    tracker.shouldPutRecommendationAsContentFindingMethod(null)
                    "Recommendation"
                }
                else -> {
                    // No flag is set, so the previously stored asset finding method is reused, or
                    // "none" if there is none.
                    tracker.currentAssetFindingMethod ?: "none"
                }
            })
            // content_position, should only be set for items in slider
            if (this.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Stripe: ")) {
                // Position is only meaningful for items picked from a slider, which is recognised
                // by the "Stripe: " prefix. Everything else gets "none".
                this.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
            }
            else { this.addDetail(BrileroLogEvent.Detail.content_position, "none") }
            // menu_link, should only be set for VOD
            when (Components.get(ContentTypeTracker::class.java).contentType) {
                // Only VOD produces a real menu link here. TV and every other content type log
                // "none".
                ContentType.VOD -> { this.addDetail(BrileroLogEvent.Detail.menu_link, getVideoPageMenuLink()) }
                ContentType.TV -> { this.addDetail(BrileroLogEvent.Detail.menu_link, "none") }
                else -> { this.addDetail(BrileroLogEvent.Detail.menu_link, "none") }
            }
            // return proper event
            Log.d(TAG, "addVideoPageViewFieldsToTracker() - only set necessary fields in tracker")
        }
        // track
        tracker.setEvent(event).trackThis()
    }

    /**
     * Set "audio page" related fields in tracker
     *
     * @param contentItem The ContentItem to track
     */
    fun addAudioPageViewFieldsToTracker(
        contentItem: ContentItem,
        fromVerticalDetailPage: Boolean?
    ) {
        // create event
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
            // user_id
            this.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
            // page_name
            this.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
            // previous_page_name
            this.addDetail(BrileroLogEvent.Detail.previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.previous_page_name) else "none")
            // content_world
            this.addDetail(BrileroLogEvent.Detail.content_world, determineContentItemWorldValue(contentItem))
            // content_findingmethod
            this.addDetail(BrileroLogEvent.Detail.content_findingmethod, when {
                // Unlike the video variant, starting from the detail page also clears a pending
                // autoplay flag. It then cannot label the next audio page view.
                fromVerticalDetailPage == true -> {
                    setAssetFindingMethod("Detail Page: Play")
                    tracker.shouldPutAutoplayAsContentFindingMethod = null
                    "Detail Page: Play"
                }
                tracker.shouldPutAutoplayAsContentFindingMethod == true -> {
                    setAssetFindingMethod("Autoplay")
                    tracker.shouldPutAutoplayAsContentFindingMethod = null
                    "Autoplay"
                }
                tracker.shouldPutNextVideoAsContentFindingMethod == true -> {
                    setAssetFindingMethod("Next")
                    tracker.shouldPutNextVideoAsContentFindingMethod = null
                    "Next"
                }
                tracker.shouldPutRecommendationAsContentFindingMethod == true -> {
                    setAssetFindingMethod("Recommendation")
                    tracker.shouldPutRecommendationAsContentFindingMethod(null)
                    "Recommendation"
                }
                else -> {
                    tracker.currentAssetFindingMethod ?: "none"
                }
            })
            // content_position, should only be set for items in slider
            if (this.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Stripe: ")) { this.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition()) }
            else { this.addDetail(BrileroLogEvent.Detail.content_position, "none") }
            // menu_link
            when (Components.get(ContentTypeTracker::class.java).contentType) {
                ContentType.TV -> { this.addDetail(BrileroLogEvent.Detail.menu_link, "none") }
                // Only AUDIO produces a real menu link. TV and every other content type log
                // "none".
                ContentType.AUDIO -> { this.addDetail(BrileroLogEvent.Detail.menu_link, getAudioPageMenuLink()) }
                else -> { this.addDetail(BrileroLogEvent.Detail.menu_link, "none") }
            }
            // return proper event
            Log.d(TAG, "addVideoPageViewFieldsToTracker() - only set necessary fields in tracker")
        }
        // track
        tracker.setEvent(event).trackThis()
    }

    /**
     * Set "game page" related fields in the tracker
     *
     * @param gameItem The GameItem to track
     */
    fun addGamePageViewFieldsToTracker(gameItem: GameItem, fromVerticalDetailPage: Boolean?) {
        // create event
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
            // user_id
            this.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
            // page_name
            this.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
            // previous_page_name
            this.addDetail(BrileroLogEvent.Detail.previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.previous_page_name) else "none")
            // content_world
            this.addDetail(BrileroLogEvent.Detail.content_world, determineContentItemWorldValue(gameItem))
            // Remembers the game item after its content world is computed for this event.
            setLastGameContentWorldItem(gameItem)
            // content_findingmethod
            this.addDetail(BrileroLogEvent.Detail.content_findingmethod, when {
                // Games have no autoplay, next or recommendation branch. Without the detail page
                // flag, the stored asset finding method is used.
                fromVerticalDetailPage == true -> {
                    setAssetFindingMethod("Detail Page: Play")
                    "Detail Page: Play"
                }
                else -> {
                    tracker.currentAssetFindingMethod ?: "none"
                }
            })
            // content_position, should only be set for items in slider
            if (this.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Stripe: ")) { this.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition()) }
            else { this.addDetail(BrileroLogEvent.Detail.content_position, "none") }
            // menu_link, should only be set for Games
            when (Components.get(ContentTypeTracker::class.java).contentType) {
                ContentType.VOD -> { this.addDetail(BrileroLogEvent.Detail.menu_link, "none") }
                // Only GAMES produces a real menu link. VOD and every other content type log
                // "none".
                ContentType.GAMES -> { this.addDetail(BrileroLogEvent.Detail.menu_link, getGamePageMenuLink()) }
                else -> { this.addDetail(BrileroLogEvent.Detail.menu_link, "none") }
            }
            // return proper event
            Log.d(TAG, "addGamePageViewFieldsToTracker() - only set necessary fields in tracker")
        }
        // track
        tracker.setEvent(event).trackThis()
    }

    /**
     * Logs the screen "create profile"
     *
     * @param isWelcomeScreen Whether the welcome screen is shown; only written to the log
     * @param analyticsPageName The page_name to log
     */
    fun logCreateProfilePageView(analyticsPageName: String, isWelcomeScreen: Boolean) {
        // create event
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
            // user_id
            this.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
            // page_name
            this.addDetail(BrileroLogEvent.Detail.page_name, analyticsPageName)
            // Set before previous_page_name is read, but that value comes from the last tracked
            // event, so it still names the prior page.
            tracker.currentPageName = analyticsPageName
            // previous_page_name
            this.addDetail(BrileroLogEvent.Detail.previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none")
            // content_world
            this.addDetail(BrileroLogEvent.Detail.content_world, "none")
            // content_property
            this.addDetail(BrileroLogEvent.Detail.content_property, "none")
            // detailed_action_content_property
            this.addDetail(BrileroLogEvent.Detail.detailed_action_content_property, "none")
            // content_findingmethod
            this.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentPageFindingMethod ?: "none")
            // menu_link
            this.addDetail(BrileroLogEvent.Detail.menu_link, "none")
            // setting_changes
            this.addDetail(BrileroLogEvent.Detail.setting_changes, "none")
            // teaser tracking
            handleTeaserTracking(this)
            // return proper event
            Log.d(TAG, "logCreateProfilePageView() - ${this.name} - $analyticsPageName, isWelcomeScreen = $isWelcomeScreen")
        }
        // track event
        tracker.setEvent(event).trackThis()
        // Called without postponeExecution, unlike the vertical detail page, which passes its own
        // flag.
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    companion object {
        /**
         * Log tag taken from the fully qualified class name.
         */
        private val TAG = AnalyticsLogHandler::class.java.canonicalName
    }
}
