package de.brilero.vod.api.logger

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.exception.PlaybackException
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.firebase.FirebaseLogHandler
import de.brilero.vod.api.logger.firebase.event.FirstAssetConsumedFirebaseEvent
import de.brilero.vod.api.playback.player.PlayerData

class AnalyticsLogHandler: Component {

    companion object {
        private val TAG: String = AnalyticsLogHandler::class.java.canonicalName
    }

    private val tracker = PageNavigationTracker()
    /**
     * Only its emptiness is read here, to choose the media loading-time type.
     */
    private val adNumberTacker = HashMap<String, Int>()
    /**
     * Sent unchanged as media_interval on every heartbeat event.
     */
    private var currentHeartbeatAnalyticsInterval = 10

    /**
     * Works out the trigger suffix for an "end" action. A close-button flag wins over a
     * back-navigation flag, and only the flag that is returned gets reset. If both are set, the
     * back flag stays set for a later end. Returns "" when nothing matches, so no trigger is
     * appended.
     */
    private fun getEndActionTriggerValue(): String {
        val currentAssetFindingMethod = tracker.getCurrentAssetFindingMethod()
        val isPageClosedByBackNavigation = getIsPageClosedByBackNavigation()
        val isPageClosedByCloseButton = getIsPageClosedByCloseButton()

        // Reading the flag resets it, so the next "end" does not report the same close again.
        if (isPageClosedByCloseButton) {
            setPageClosedByCloseButton(false)
            return "player close"
        }

        if (isPageClosedByBackNavigation) {
            setPageClosedByBackNavigation(false)
            return "back button"
        }

        if (currentAssetFindingMethod == "Autoplay") {
            return "autoplay"
        }

        if (currentAssetFindingMethod == "Next") {
            return "next"
        }

        if (currentAssetFindingMethod == "Recommendation") {
            return "recommendation"
        }

        return ""
    }

    private fun logLoadingTimeForMedia(
            event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
            prevEvent: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
            action: String?,
            isContentShowing: Boolean?
    ) {
        // Loading time is reported only on "start". When content is showing it measures MEDIA,
        // otherwise an AD load.
        if (action == "start") {
            val adsExistForCurrentAsset = Components
                    .get(SharedPreferencesHandler::class.java)?.getAdsExistsForCurrentAsset()

            if (isContentShowing == true) {
                event.addDetail(
                        detail = BrileroLogEvent.Detail.loading_time,
                        value = determineLoadingTime("MEDIA")
                )

                // The page name comes from the previous event, not this one. If getDetail yields
                // null, the string template writes "null".
                event.addDetail(
                        detail = BrileroLogEvent.Detail.loading_time_page,
                        value = "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                                .replace("<LOADING_TIME_PAGE_NAME>", "${prevEvent.getDetail(BrileroLogEvent.Detail.page_name)}")
                                .replace("<LOADING_TIME_PAGE_TYPE>", if (adsExistForCurrentAsset == true && !adNumberTacker.isEmpty()) "media load with ad" else "media load without ad")
                                .replace("<LOADING_TIME_PAGE_STATUS>", "finished")
                )
            } else {
                event.addDetail(
                        detail = BrileroLogEvent.Detail.loading_time,
                        value = determineLoadingTime("AD")
                )

                event.addDetail(
                        detail = BrileroLogEvent.Detail.loading_time_page,
                        value = "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                                .replace("<LOADING_TIME_PAGE_NAME>", "${prevEvent.getDetail(BrileroLogEvent.Detail.page_name)}")
                                .replace("<LOADING_TIME_PAGE_TYPE>", "ad load")
                                .replace("<LOADING_TIME_PAGE_STATUS>", "finished")
                )
            }
        }
    }

    private fun logFirstAssetConsumedFirebaseEvent(
            contentType: String?,
            contentItem: ContentItem?,
            action: String?) {

        // Fires only for "start" with a non-null item. Nothing is sent if no FirebaseLogHandler
        // component is registered. A null uName is sent as "".
        if ("start" == action && contentItem != null) {
            Components.get(FirebaseLogHandler::class.java)?.let {
                it.log(FirstAssetConsumedFirebaseEvent(
                        contentType,
                        contentItem.getPropertyUName() ?: "",
                        it.getDynamicLink()
                ))
            }
        }
    }

    fun logDownloadFileInteraction(fileName: String) {
        // Files ending in .bin or .html are never tracked, only logged as a warning.
        if (!fileName.endsWith(".bin") && !fileName.endsWith(".html")) {

            val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
            addGeneralPageDataItems(event)

            event.addDetail(
                    detail = BrileroLogEvent.Detail.custom_content_action,
                    value = "name=file;type=download"
            )

            event.addDetail(
                    detail = BrileroLogEvent.Detail.custom_content_parameters,
                    value = "file=<download_parameters_replaceable>"
                            .replace("<download_parameters_replaceable>", fileName)
            )

            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")

            event.addDetail(
                    detail = BrileroLogEvent.Detail.detailed_action_content_property,
                    value = getDetailedActionContentProperty()
            )

            Log.d(TAG, "${this::logDownloadFileInteraction.name}() - ${event.getName()}")
            AdobeAnalyticsHandler.sendEvent(
                    event = event,
                    pageNavTracker = tracker)
        } else {
            Log.w(TAG, "${AnalyticsLogHandler::logDownloadFileInteraction.name} with fileName: $fileName was ignored because it ends with .html or .bin")
        }
    }

    fun logInteractionParentalGateEvent(success: Boolean?) {

        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
        addGeneralPageDataItems(event)

        // A null success means the gate was only shown ("type=view"). Otherwise the Boolean is
        // written as "type=true" or "type=false".
        if (success != null) {
            event.addDetail(
                    detail = BrileroLogEvent.Detail.custom_content_action,
                    value = "name=parental gate;type=<type_replaceable>"
                            .replace(
                                    "<type_replaceable>",
                                    "$success"
                            )
            )
        } else {
            event.addDetail(
                    detail = BrileroLogEvent.Detail.custom_content_action,
                    value = "name=parental gate;type=<type_replaceable>"
                            .replace(
                                    "<type_replaceable>",
                                    "view"
                            )
            )
        }

        event.addDetail(
                detail = BrileroLogEvent.Detail.content_findingmethod,
                value = "parental gate"
        )

        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")

        AdobeAnalyticsHandler.sendEvent(
                event = event,
                pageNavTracker = tracker)
    }

    /**
     * Returns null when vodPlayerData is null. An error takes precedence over the action.
     */
    private fun getVideoInteractionEvent(
            isContentShowing: Boolean?,
            vodPlayerData: PlayerData?,
            isFavorited: Boolean?,
            viewPercentage: Int?,
            action: String?,
            bookmarkInMillis: Long?,
            error: Throwable?
    ): Event<BrileroLogEvent, BrileroLogEvent.Detail>? {

        vodPlayerData?.let {
            var event: Event<BrileroLogEvent, BrileroLogEvent.Detail>? = null

            if (error != null) {
                // Error events require a PlaybackException; any other Throwable throws
                // ClassCastException here. The error branch also skips the first-asset Firebase
                // event and the ad finding-method handling.
                val myError = error as PlaybackException
                if (event == null) {
                    event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.media_interaction)
                }

                event.addDetail(detail = BrileroLogEvent.Detail.media_interaction,
                        value = "error_message=error_code=" + myError.getErrorCode() + "|format_supported="+ myError.getType())

            } else {
                // Computed before the content/ad split, so an "end" consumes the close/back flags
                // even when it belongs to an ad. Example: action "end" after a close tap gives
                // ";trigger=player close".
                val actionTriggerValue = getActionTriggerValue(action)

                // A heartbeat is always sent as media_interaction, even while an ad is showing.
                // Any other action with content not showing (false or null) goes to the ad_action
                // branch.
                if (isContentShowing == true || "heartbeat" == action) {
                    if (event == null) {
                        event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.media_interaction)
                    }

                    // Example: action "end" with a back-button trigger gives
                    // "type=video;name=end;trigger=back button". A null action renders as "null".
                    event.addDetail(detail = BrileroLogEvent.Detail.media_interaction,
                            value = "type=video;name=$action$actionTriggerValue")

                    if ("heartbeat" == action) {
                        Log.d(TAG, "${this::getVideoInteractionEvent.name}(), action = HEARTBEAT")
                        event.addDetail(detail = BrileroLogEvent.Detail.media_interval,
                                value = currentHeartbeatAnalyticsInterval.toString())
                    } else {
                        logFirstAssetConsumedFirebaseEvent("video", vodPlayerData.getItem(), action)
                        Log.d(TAG, "${this::getVideoInteractionEvent.name}(), action = $action")
                    }
                } else {
                    if (event == null) {
                        event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.ad_action)
                    }

                    addAdTrackingPropertiesForVodEvent(
                            event = event,
                            action = action,
                            viewPercentage = viewPercentage,
                            triggerReason = actionTriggerValue
                    )

                    Log.d(TAG, "${this::getVideoInteractionEvent.name}(), action = $action, AD, viewPercentage = $viewPercentage")
                    // Runs for every action in the ad branch, not only the end action. A pending
                    // Autoplay/Next method is therefore applied on the first ad event that reaches
                    // here.
                    handleContentFindingMethodAtEndOfAd()
                }
            }

            // Only video events carry the Nielsen title and duration; audio events do not.
            event?.addDetail(BrileroLogEvent.Detail.nielsen_program_title, vodPlayerData.getProgramTitle())
            event?.addDetail(BrileroLogEvent.Detail.nielsen_duration, "${vodPlayerData.getProgramDuration()}")

            event?.let {
                addVideoPageBasicItems(it, vodPlayerData.getItem())

                // The media_id prefers the tracking UId and falls back to the detail-page trailer.
                // If both are null or empty, no media_id detail is added.
                if (!vodPlayerData.getItem()?.getTrackingUId().isNullOrEmpty()) {
                            it.addDetail(BrileroLogEvent.Detail.media_id, "ooyalaID=${vodPlayerData.getItem()?.getTrackingUId()}")
                        } else if (!vodPlayerData.getItem()?.getDetailPageTrailer().isNullOrEmpty()) {
                            it.addDetail(BrileroLogEvent.Detail.media_id, "ooyalaID=${vodPlayerData.getItem()?.getDetailPageTrailer()}")
                        }

                it.addDetail(BrileroLogEvent.Detail.media_sampling, if (tracker.isMediaSamplingTurnedOn() == true) "on" else "off")
                it.addDetail(BrileroLogEvent.Detail.media_percentage_viewed, "${normalizeMediaPercentageViewed(viewPercentage)}")
                it.addDetail(BrileroLogEvent.Detail.media_visibility, "fullscreen")
                it.addDetail(BrileroLogEvent.Detail.media_accessibility, getMediaAccessibility(vodPlayerData.getItem()?.getAvailablePackages()))
                // Falls back to "none" when no finding method is tracked.
                it.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.getCurrentAssetFindingMethod() ?: "none")

                it.addDetail(
                        detail = BrileroLogEvent.Detail.content_property,
                        value = getMediaInteractionContentProperty(isFavorited)
                )

                it.addDetail(
                        detail = BrileroLogEvent.Detail.detailed_action_content_property,
                        value = getDetailedActionContentProperty()
                )
            }

            return event
        }

        return null
    }

    /**
     * Only "end" can carry a trigger. Every other action, and an "end" with no known trigger, gets
     * "".
     */
    private fun getActionTriggerValue(action: String?): String {
        if ("end" == action) {
            val endActionTriggerValue = getEndActionTriggerValue()
            if (endActionTriggerValue.isNotEmpty()) {
                return ";trigger=$endActionTriggerValue"
            }
        }

        return ""
    }

    /**
     * Mirrors the video path with type=audio, but adds no Nielsen details. Its content_property is
     * limited to "favourited" or "none".
     */
    private fun getAudioInteractionEvent(
            isContentShowing: Boolean?,
            vodPlayerData: PlayerData?,
            isFavorited: Boolean?,
            viewPercentage: Int?,
            action: String?,
            bookmarkInMillis: Long?,
            error: Throwable?
    ): Event<BrileroLogEvent, BrileroLogEvent.Detail>? {

        vodPlayerData?.let {

            var event: Event<BrileroLogEvent, BrileroLogEvent.Detail>? = null

            if (error != null) {
                val myError = error as PlaybackException
                if (event == null) {
                    event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.media_interaction)
                }

                event.addDetail(detail = BrileroLogEvent.Detail.media_interaction,
                        value = "error_message=error_code=" + myError.getErrorCode() + "|format_supported="+ myError.getType())

            } else {
                val actionTriggerValue = getActionTriggerValue(action)

                if (isContentShowing == true || "heartbeat" == action) {
                    if (event == null) {
                        event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.media_interaction)
                    }

                    event.addDetail(detail = BrileroLogEvent.Detail.media_interaction,
                            value = "type=audio;name=$action$actionTriggerValue")

                    if ("heartbeat" == action) {
                        Log.d(TAG, "${this::getAudioInteractionEvent.name}(), action = HEARTBEAT")
                        event.addDetail(detail = BrileroLogEvent.Detail.media_interval,
                                value = currentHeartbeatAnalyticsInterval.toString())
                    } else {
                        // The Firebase first-asset event is sent for non-heartbeat content
                        // actions; logFirstAssetConsumedFirebaseEvent then acts only on "start".
                        logFirstAssetConsumedFirebaseEvent("audio", vodPlayerData.getItem(), action)
                        Log.d(TAG, "${this::getAudioInteractionEvent.name}(), action = $action")
                    }
                } else {
                    if (event == null) {
                        event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.ad_action)
                    }

                    addAdTrackingPropertiesForAudioEvent(
                            event = event,
                            action = action,
                            viewPercentage = viewPercentage,
                            triggerReason = actionTriggerValue
                    )

                    Log.d(TAG, "${this::getAudioInteractionEvent.name}(), action = $action, AD, viewPercentage = $viewPercentage")
                    handleContentFindingMethodAtEndOfAd()
                }
            }

            event?.let {
                addAudioPageBasicItems(it, vodPlayerData.getItem())

                if (!vodPlayerData.getItem()?.getTrackingUId().isNullOrEmpty()) {
                    it.addDetail(BrileroLogEvent.Detail.media_id, "ooyalaID=${vodPlayerData.getItem()?.getTrackingUId()}")
                } else if (!vodPlayerData.getItem()?.getDetailPageTrailer().isNullOrEmpty()) {
                    it.addDetail(BrileroLogEvent.Detail.media_id, "ooyalaID=${vodPlayerData.getItem()?.getDetailPageTrailer()}")
                }

                it.addDetail(BrileroLogEvent.Detail.media_sampling, if (tracker.isMediaSamplingTurnedOn() == true) "on" else "off")
                it.addDetail(BrileroLogEvent.Detail.media_percentage_viewed, "${normalizeMediaPercentageViewed(viewPercentage)}")
                it.addDetail(BrileroLogEvent.Detail.media_visibility, "fullscreen")
                it.addDetail(BrileroLogEvent.Detail.media_accessibility, getMediaAccessibility(vodPlayerData.getItem()?.getAvailablePackages()))
                it.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.getCurrentAssetFindingMethod() ?: "none")

                it.addDetail(
                        detail = BrileroLogEvent.Detail.content_property,
                        value = if (isFavorited == true) "favourited" else "none"
                )

                it.addDetail(
                        detail = BrileroLogEvent.Detail.detailed_action_content_property,
                        value = getDetailedActionContentProperty()
                )
            }

            return event
        }

        return null
    }

    /**
     * Applies a pending autoplay or next-video content finding method once an ad has ended,
     * then clears the pending flag.
     */
    private fun handleContentFindingMethodAtEndOfAd() {
        // If both are pending, Autoplay wins and the Next flag stays pending. Each flag is reset
        // to null rather than false once applied.
        if (tracker.getShouldPutAutoplayAsContentFindingMethod() == true) {
            setAssetFindingMethod("Autoplay")
            tracker.setShouldPutAutoplayAsContentFindingMethod(null)
        } else if (tracker.getShouldPutNextVideoAsContentFindingMethod() == true) {
            setAssetFindingMethod("Next")
            tracker.setShouldPutNextVideoAsContentFindingMethod(null)
        }
    }
}
