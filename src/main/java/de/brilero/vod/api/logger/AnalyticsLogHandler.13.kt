package de.brilero.vod.api.logger

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.playback.player.PlayerData
import de.brilero.vod.api.utils.ContentTypeTracker

/**
 * Builds analytics events from the navigation state in its own PageNavigationTracker, records each
 * event in that tracker and sends it via AdobeAnalyticsHandler.
 */
class AnalyticsLogHandler : Component {

    private val tracker = PageNavigationTracker()

    /**
     * Holds the finding method of the most recent "start" media event, so the matching "end" event
     * can report the same value.
     */
    private var lastStartFindingMethod: String? = null
    private var lastStripeCaption: String ?= null

    // ANALYTICS LOGS

    fun logEditAvatarFromRandomizer() {
        // setEvent runs before sendEvent, so the tracker already holds this event when sendEvent
        // receives it.
        Event(BrileroLogEvent.content_interaction).apply {
            // page_name is written again further down from lastTrackedEvent, and that later write
            // comes after this one.
            addDetail(BrileroLogEvent.Detail.page_name, tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) ?: "none")

            addDetail(BrileroLogEvent.Detail.custom_content_action, "name=avatar;type=edit_new")
            addDetail(BrileroLogEvent.Detail.content_findingmethod, "Button: Avatar bearbeiten")
            addDetail(BrileroLogEvent.Detail.content_position, "none")

            addDetail(BrileroLogEvent.Detail.menu_link, "none")

            val previousEvent = tracker.lastTrackedEvent
            addDetail(BrileroLogEvent.Detail.previous_page_name, previousEvent?.getDetail(BrileroLogEvent.Detail.previous_page_name, "none") ?: "none")
            addDetail(BrileroLogEvent.Detail.page_name, previousEvent?.getDetail(BrileroLogEvent.Detail.page_name, "none") ?: "none")

            tracker.setEvent(this)
                .trackThis()

            AdobeAnalyticsHandler.sendEvent(this, tracker)
        }
    }

    fun logEditAvatarFromAvatarCreator(avatarEdited: String) {
        Event(BrileroLogEvent.content_interaction).apply {
            addDetail(BrileroLogEvent.Detail.page_name, tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) ?: "none")

            addDetail(BrileroLogEvent.Detail.custom_content_action, "name=avatar;type=select")
            addDetail(BrileroLogEvent.Detail.content_findingmethod, "Button: Fertig")
            addDetail(BrileroLogEvent.Detail.content_position, "none")

            addDetail(BrileroLogEvent.Detail.menu_link, "none")

            addDetail(BrileroLogEvent.Detail.avatar_edited, avatarEdited)

            val previousEvent = tracker.lastTrackedEvent
            addDetail(BrileroLogEvent.Detail.previous_page_name, previousEvent?.getDetail(BrileroLogEvent.Detail.previous_page_name, "none") ?: "none")
            addDetail(BrileroLogEvent.Detail.page_name, previousEvent?.getDetail(BrileroLogEvent.Detail.page_name, "none") ?: "none")

            tracker.setEvent(this)
                .trackThis()

            AdobeAnalyticsHandler.sendEvent(this, tracker)
        }
    }

    fun logMenuLogoClickEvent() {
        val previousEvent = tracker.lastTrackedEvent
        // The target is "homepage/index". The flag is also set when nothing has been tracked yet,
        // because a null page name never equals it.
        if (("homepage/<filter_type>".replace("<filter_type>", "index") != previousEvent?.getDetail(BrileroLogEvent.Detail.page_name))) {
            setHomeOpenedFromTopNavigation(true)
        }
    }

    private fun logFilterClickEvent(propertyUName: String ?= null) {
        Event(BrileroLogEvent.screen_name_manual).apply {
            // Nothing is sent when no home page event has been tracked; only a warning is logged.
            val previousEvent = tracker.lastHomePageTrackingEvent
            previousEvent?.let { prevEvent ->
                addDetail(BrileroLogEvent.Detail.user_id, getUserId())
                val replacedPageName = getCurrentPageNameWithCurrentFilterType(prevEvent.getDetail(BrileroLogEvent.Detail.page_name), getPageFilterType())
                addDetail(BrileroLogEvent.Detail.page_name, replacedPageName)
                tracker.setCurrentPageName(replacedPageName, tracker.isFavorite)

                // This is read before setEvent below, so it still returns the event tracked before
                // this one.
                val old = tracker.lastTrackedEvent
                addDetail(BrileroLogEvent.Detail.previous_page_name, old?.getDetail(BrileroLogEvent.Detail.page_name))

                addDetail(BrileroLogEvent.Detail.content_world, "none")
                addDetail(BrileroLogEvent.Detail.content_findingmethod, "Footer Navigation")
                addDetail(BrileroLogEvent.Detail.content_position, "none")
                addDetail(BrileroLogEvent.Detail.content_property, "none")

                // The bottom navigation flag is used once and then cleared, so later filter clicks
                // do not report footer details again.
                if (tracker.homePageOpenedFromBottomNavigation) {
                    addDetail(BrileroLogEvent.Detail.content_findingmethod, "Footer Navigation")
                    setMenuLinkByContentType(this, true)
                    addDetail(BrileroLogEvent.Detail.content_position, determineBottomNavigationContentPosition())
                    tracker.homePageOpenedFromBottomNavigation = false
                }

                handleTeaserTracking(this)

                Log.d(TAG, "logFilterClickEvent() - $name\ncontentType = ${Components.get(ContentTypeTracker::class.java)?.contentType}\npage_name: ${getDetail(BrileroLogEvent.Detail.page_name)}\ncontent_findingmethod: ${getDetail(BrileroLogEvent.Detail.content_findingmethod)}\nmenu_link: ${getDetail(BrileroLogEvent.Detail.menu_link)}\ncontent_position: ${getDetail(BrileroLogEvent.Detail.content_position)}\nprevious_page_name: ${getDetail(BrileroLogEvent.Detail.previous_page_name)}")

                addDetail(BrileroLogEvent.Detail.detailed_action_content_property, getDetailedActionContentProperty())

                addDetail(BrileroLogEvent.Detail.oblanor_property_u_name, propertyUName)

                tracker.setEvent(this)
                    .trackThis()

                AdobeAnalyticsHandler.sendEvent(this, tracker)
            } ?: run {
                Log.w(TAG, "logFilterClickEvent() - $name\ncontentType = ${Components.get(ContentTypeTracker::class.java).contentType}\nprevEvent == null")
            }
        }
    }

    fun logErrorPage(errorMessage: String, stripeCaption: String?  = null) {
        Event(BrileroLogEvent.error_page).apply {
            addDetail(BrileroLogEvent.Detail.user_id, getUserId())
            addDetail(BrileroLogEvent.Detail.page_name, "error page")
            // An empty tracker gives "none". A non-empty tracker whose last entry has no event
            // gives null.
            addDetail(BrileroLogEvent.Detail.previous_page_name, if (tracker.isNotEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none")

            // The tracker's finding method takes priority. The stripe caption is only used when
            // that is missing and the caption is not empty.
            if (!tracker.currentPageFindingMethod.isNullOrEmpty()) {
                addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentPageFindingMethod ?: "none")
            } else if (stripeCaption.isNullOrEmpty()) {
                addDetail(BrileroLogEvent.Detail.content_findingmethod, "none")
            } else {
                addDetail(BrileroLogEvent.Detail.content_findingmethod, getContentFindingMethodWithStripeCaption(stripeCaption))
            }

            // A position is only computed for stripe or teaser finding methods; any other method
            // gets "none".
            if (getDetail(BrileroLogEvent.Detail.content_findingmethod).orEmpty().contains("Stripe: ") || getDetail(BrileroLogEvent.Detail.content_findingmethod).orEmpty().contains("Teaser")) {
                addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
            } else {
                addDetail(BrileroLogEvent.Detail.content_position, "none")
            }

            addDetail(BrileroLogEvent.Detail.content_world, "none")
            addDetail(BrileroLogEvent.Detail.menu_link, "none")

            addDetail(BrileroLogEvent.Detail.error_message, errorMessage)

            handleTeaserTracking(this)

            Log.d(TAG, "logErrorPage() - $name")

            tracker.setEvent(this)
                .trackThis()

            AdobeAnalyticsHandler.sendEvent(this, tracker)
        }
    }

    fun logMediaInteraction(
        domain: String?,
        isContentShowing: Boolean?,
        playerData: PlayerData?,
        viewPercentage: Int?,
        isFavorited: Boolean?,
        action: String,
        adType: String ?= null,
        contentTypeFromTracker: ContentType ?= null,
        bookmarkPosition: Long?,
        throwable: Throwable?
    ) {
        // The ad tracker is cleared on "end" before the event is built.
        if ("end" == action) {
            clearAdTracker()
        }
        // A null or unknown domain maps to "", which matches no branch, so nothing is logged or
        // sent.
        var lastType = when (domain) {
            "GAME" -> "game"
            "AUDIO" -> "audio"
            "RADIO" -> "radio"
            "VIDEO" -> "video"
            "WEB_CHANNELS" -> "web_channels"
            else -> ""
        }
        when (lastType) {
            "game" -> getGameInteractionEvent(action = action, currentAdType = adType, playerData = playerData)
            "audio" -> {
                // lastAssetId only changes for audio and video, and only when a contentId is
                // present.
                playerData?.item?.contentId?.let { tracker.lastAssetId = it }
                getAudioInteractionEvent(isContentShowing = isContentShowing,
                    playerData = playerData,
                    isFavorited = isFavorited,
                    viewPercentage = viewPercentage,
                    action = action,
                    bookmarkPosition = bookmarkPosition,
                    throwable = throwable)
            }
            "radio" -> {
                getRadioInteractionEvent(action)
            }
            "video" -> {
                playerData?.item?.contentId?.let { tracker.lastAssetId = it }
                getVideoInteractionEvent(isContentShowing = isContentShowing,
                    playerData = playerData,
                    isFavorited = isFavorited,
                    viewPercentage = viewPercentage,
                    action = action,
                    bookmarkPosition = bookmarkPosition,
                    throwable = throwable)
            }
            "web_channels" -> {
                getWebChannelsInteractionEvent(action)
            }
            else -> null
        }?.let { event ->
            tracker.lastTrackedEvent?.let { previousEvent ->
                event.addDetail(BrileroLogEvent.Detail.user_id, previousEvent.getDetail(BrileroLogEvent.Detail.user_id))
                event.addDetail(BrileroLogEvent.Detail.page_id, previousEvent.getDetail(BrileroLogEvent.Detail.page_id))
                event.addDetail(BrileroLogEvent.Detail.page_name, previousEvent.getDetail(BrileroLogEvent.Detail.page_name))
                // Fall back to the previous page name when the last page had no usable name
                if (previousEvent.getDetail(BrileroLogEvent.Detail.page_name) == "none" || previousEvent.getDetail(BrileroLogEvent.Detail.page_name) == "null") event.addDetail(BrileroLogEvent.Detail.page_name, previousEvent.getDetail(BrileroLogEvent.Detail.previous_page_name))

                // Audio gets no branch here, and web_channels sets no menu_link.
                when (lastType) {
                    "game" -> {
                        event.addDetail(BrileroLogEvent.Detail.content_world, determineContentItemWorldValue(getLastGameContentWorldItem()))
                        event.addDetail(BrileroLogEvent.Detail.content_property, if (isFavorited == true) "favourited" else "none")
                        event.addDetail(BrileroLogEvent.Detail.menu_link, if (contentTypeFromTracker == ContentType.GAME) getGamePageMenuLink() else "none")
                    }
                    "radio" -> {
                        event.addDetail(BrileroLogEvent.Detail.content_world, "BRILERO Radio")
                        event.addDetail(BrileroLogEvent.Detail.content_property, "none")
                        event.addDetail(BrileroLogEvent.Detail.menu_link, if (tracker.audioDetailPageWithRadioConfigOpenedFromTopNav) getRadioPageMenuLink() else "none")
                    }
                    "video" -> {
                        event.addDetail(BrileroLogEvent.Detail.content_world, determineContentItemWorldValue(playerData?.item))
                        event.addDetail(BrileroLogEvent.Detail.content_property, getMediaInteractionContentProperty(isFavorited))
                        event.addDetail(BrileroLogEvent.Detail.menu_link, if (contentTypeFromTracker == ContentType.VIDEO) getVideoPageMenuLink() else "none")
                    }
                    "web_channels" -> {
                        event.addDetail(BrileroLogEvent.Detail.content_world, "BRILERO Radio")
                        event.addDetail(BrileroLogEvent.Detail.content_property, "none")
                    }
                }

                val oth = previousEvent.getDetail(BrileroLogEvent.Detail.previous_page_name)
                event.addDetail(BrileroLogEvent.Detail.previous_page_name, oth)

                handleRecommendationFindingMethod(event)

                if ("end" == action) {
                    // This is null when no "start" has been seen since the handler was created.
                    event.addDetail(BrileroLogEvent.Detail.content_findingmethod, lastStartFindingMethod)
                }

                logLoadingTimeForMedia(event, previousEvent, action, isContentShowing)
            }

            val contentFindingMethod = event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
            // The tracker's asset finding method counts as a stripe even when the event's own
            // method does not. lastStripeCaption takes the event's value when it has "Stripe: ",
            // and otherwise the tracker's value.
            if (tracker.currentAssetFindingMethod?.contains("Stripe: ") == true || contentFindingMethod.orEmpty().contains("Stripe: ")) {
                event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
                if (!contentFindingMethod.orEmpty().contains("Stripe: ")) lastStripeCaption = tracker.currentAssetFindingMethod
                else lastStripeCaption = contentFindingMethod
            } else if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).orEmpty().contains("Recommendation")) {
                event.addDetail(BrileroLogEvent.Detail.content_position, "Recommendation Stripe")
            } else if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).orEmpty().contains("Enhanced Gallery")) {
                event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
            } else {
                event.addDetail(BrileroLogEvent.Detail.content_position, "none")
            }

            if ("start" == action) {
                // This is read after the recommendation handling, so the value stored is the one
                // this event carries.
                lastStartFindingMethod = event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
            }

            // The local log shows the computed menu_link. The event that is sent has menu_link
            // overwritten with "none" just after.
            Log.event(event)
            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")

            // Teaser tracking is skipped for ad_action events.
            if (BrileroLogEvent.ad_action != BrileroLogEvent.valueOf(event.name ?: "")) {
                handleTeaserTracking(event)
            }

            AdobeAnalyticsHandler.sendEvent(event, tracker)
        }
    }

    companion object {

        private val TAG = AnalyticsLogHandler::class.java.canonicalName
    }
}
