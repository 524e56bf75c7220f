package de.brilero.vod.api.logger

import android.util.Log
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.getUserType
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.playback.player.PlayerData
import de.brilero.vod.api.vod.WebChannelHandler

class AnalyticsLogHandler : Component {
    companion object {
        private val TAG = AnalyticsLogHandler::class.java.canonicalName
    }

    /**
     * Navigation history used for previous page name, finding method, last tracked event and the
     * sampling and foreground flags.
     */
    private val tracker = PageNavigationTracker()

    /**
     * Reported as media_interval on heartbeat events of all media types.
     */
    private var currentHeartbeatAnalyticsInterval = 10

    private fun getGameInteractionEvent(
        action: String,
        currentAdType: String?,
        playerData: PlayerData?
    ): Event<BrileroLogEvent, BrileroLogEvent.Detail> {
        var event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.media_interaction)

        val actionTriggerValue = getActionTriggerValue(action)

        event.addDetail(BrileroLogEvent.Detail.media_interaction, "type=game;name=${action}${actionTriggerValue}")

        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            tracker.getCurrentAssetFindingMethod() ?: "none"
        )

        // Only stripe finding methods get a computed position. CTIM leaves content_position unset,
        // and everything else gets "none".
        if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod)?.contains("Stripe: ") == true) {
            event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
        } else if(event.getDetail(BrileroLogEvent.Detail.content_findingmethod)?.contains("CTIM") == true) {
            // CTIM finding methods get no content position here
        } else
            event.addDetail(BrileroLogEvent.Detail.content_position, "none")

        if ("heartbeat" == action) {
            event.addDetail(
                BrileroLogEvent.Detail.media_interval,
                "$currentHeartbeatAnalyticsInterval"
            )
            val lastTrackedEvent = tracker.lastTrackedEvent

            // On heartbeats, the finding method and position come from the last tracked event
            // instead of the current asset, so periodic pings repeat the context of the original
            // start.
            event.addDetail(
                BrileroLogEvent.Detail.content_findingmethod,
                lastTrackedEvent?.getDetail(BrileroLogEvent.Detail.content_findingmethod) ?: "none"
            )
            event.addDetail(
                BrileroLogEvent.Detail.content_position,
                lastTrackedEvent?.getDetail(BrileroLogEvent.Detail.content_position)?.takeIf { !it.isEmpty() } ?: "none"
            )
        }

        if(!currentAdType.isNullOrEmpty()) {
            // Replaces the media_interaction event built above with a fresh ad_action event. The
            // interaction detail, heartbeat interval, finding method and position set so far are
            // not carried over and are re-added below where needed.
            event = Event(BrileroLogEvent.ad_action)
            addAdTrackingPropertiesForGameEvent(event, action, currentAdType, actionTriggerValue)

            val lastTrackedEvent = tracker.lastTrackedEvent

            // An empty or missing position on the last tracked event becomes "none".
            val previousPageTypeValue = lastTrackedEvent?.getDetail(BrileroLogEvent.Detail.content_position).takeIf { !it.isNullOrEmpty() } ?: "none"
            event.addDetail(BrileroLogEvent.Detail.content_findingmethod, lastTrackedEvent?.getDetail(BrileroLogEvent.Detail.content_findingmethod) ?: "none")
            event.addDetail(BrileroLogEvent.Detail.content_position, previousPageTypeValue)
        } else {
            // Game is shown here directly
            event.addDetail(
                BrileroLogEvent.Detail.content_findingmethod,
                event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
            )

            // The first-asset-consumed event is logged only when no ad is running, so ad plays are
            // not counted as game consumption.
            logFirstAssetConsumedFirebaseEvent("game", getLastGameContentWorldItem(), action)
        }

        // media_id is added only when a game tracking UID is known; otherwise the event has no
        // media_id.
        tracker.lastGameTrackingUID?.let {
            event.addDetail(
                BrileroLogEvent.Detail.media_id,
                "ooyalaID=$it"
            )
        }


        // A null flag counts as off; only an explicit true gives "on".
        event.addDetail(
            BrileroLogEvent.Detail.media_sampling, if (tracker.isMediaSamplingTurnedOn == true) {
                "on"
            } else {
                "off"
            }
        )

        event.addDetail(BrileroLogEvent.Detail.media_visibility, "fullscreen")

        event.addDetail(
            BrileroLogEvent.Detail.media_accessibility,
            getMediaAccessibility(playerData?.item?.availablePackages)
        )

        event.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            getDetailedActionContentProperty()
        )

        return event
    }

    /**
     * The event may be null. Then every addDetail is skipped, but the ad counter is still updated
     * and the log line still written.
     */
    private fun addAdTrackingPropertiesForVodEvent(
        event: Event<BrileroLogEvent, BrileroLogEvent.Detail>?,
        action: String,
        viewPercentage: Int?,
        triggerReason: String?
    ) {
        val adType = getAdType()
        // The ad counter is bumped once per call, so each tracked ad action counts.
        addToAdNumberTacker(adType)

        event?.addDetail(
            BrileroLogEvent.Detail.ad_interaction,
            "type=${adType};name=${getAdName(adType)}"
        )

        Log.d(TAG, "addAdTrackingPropertiesForVodEvent() AD tracking = type=${adType};name=${getAdName(adType)}")

        // triggerReason is appended right after the percentage with nothing in between, so any
        // separator must be part of it.
        event?.addDetail(
            BrileroLogEvent.Detail.ad_media,
            "type=video;name=$action;percentage=${viewPercentage}${triggerReason}"
        )

        setAdInstreamData(event, getAdName(adType), action)

        event?.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            getDetailedActionContentProperty()
        )
    }

    private fun addAdTrackingPropertiesForAudioEvent(
        event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
        action: String,
        viewPercentage: Int?,
        triggerReason: String?
    ) {
        val adType = getAdType()
        addToAdNumberTacker(adType)

        event.addDetail(
            BrileroLogEvent.Detail.ad_interaction,
            "type=${adType};name=${getAdName(adType)}"
        )

        event.addDetail(
            BrileroLogEvent.Detail.ad_media,
            "type=audio;name=$action;percentage=${viewPercentage}${triggerReason}"
        )

        setAdInstreamData(event, getAdName(adType), action)

        event.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            getDetailedActionContentProperty()
        )
    }

    private fun addAdTrackingPropertiesForGameEvent(
        event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
        action: String,
        currentAdType: String?,
        triggerReason: String?
    ){
        event.addDetail(
            BrileroLogEvent.Detail.media_interaction,
            "type=game;name=$action${triggerReason}"
        )

        // Without an ad type, only the interaction and the content property are added. No ad
        // counter, ad_interaction or instream data are set.
        if(currentAdType != null) {
            addToAdNumberTacker(currentAdType)

            event.addDetail(
                BrileroLogEvent.Detail.ad_interaction,
                "type=${currentAdType};name=${getAdName(currentAdType)}"
            )

            // Game ads have no playback progress, so the percentage is always 0.
            event.addDetail(
                BrileroLogEvent.Detail.ad_media,
                "type=game;name=$action;percentage=0${triggerReason}"
            )

            setAdInstreamData(event, getAdName(currentAdType), action)
        }

        event.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            getDetailedActionContentProperty()
        )
    }

    private fun getRadioInteractionEvent(action: String): Event<BrileroLogEvent, BrileroLogEvent.Detail> {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.media_interaction)

        event.addDetail(BrileroLogEvent.Detail.media_interaction, "type=radio;name=$action")

        val webchannelHandler = Components.get(WebChannelHandler::class.java)
        if ("heartbeat" == action) {
            event.addDetail(
                BrileroLogEvent.Detail.media_interval,
                "$currentHeartbeatAnalyticsInterval"
            )
        } else {
            logFirstAssetConsumedFirebaseEvent("radio", webchannelHandler?.lastPlayedWebChannelItem, action)
            // The last asset id is updated only on non-heartbeat actions, so heartbeats never
            // change it.
            webchannelHandler?.lastPlayedWebChannelItem?.let {
                it.contentId?.let {
                    tracker.setLastAssetId(it)
                }
            }
        }

        // Radio always reports the same fixed media id. Web channels use the channel key instead.
        event.addDetail(BrileroLogEvent.Detail.media_id, "datatype=manual;name=Brilero Radio;type=radio")

        event.addDetail(
            BrileroLogEvent.Detail.media_sampling, if (tracker.isMediaSamplingTurnedOn == true) {
                "on"
            } else {
                "off"
            }
        )
        // Visibility is "focus" only when the foreground flag is exactly true; null counts as
        // background.
        if (tracker.isAppInForeground == true) {
            event.addDetail(BrileroLogEvent.Detail.media_visibility, "focus")
        } else {
            event.addDetail(BrileroLogEvent.Detail.media_visibility, "background")
        }
        event.addDetail(
            BrileroLogEvent.Detail.media_accessibility,
            getMediaAccessibility(webchannelHandler?.lastPlayedWebChannelItem?.availablePackages)
        )

        // Radio events always report the widget as finding method, regardless of navigation
        // history.
        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            "Radio Widget"
        )

        event.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            getDetailedActionContentProperty()
        )

        return event
    }

    private fun getWebChannelsInteractionEvent(action: String): Event<BrileroLogEvent, BrileroLogEvent.Detail> {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.media_interaction)

        event.addDetail(BrileroLogEvent.Detail.media_interaction, "type=radio;name=$action")

        val webchannelHandler = Components.get(WebChannelHandler::class.java)
        if ("heartbeat" == action) {
            event.addDetail(
                BrileroLogEvent.Detail.media_interval,
                "$currentHeartbeatAnalyticsInterval"
            )
        } else {
            logFirstAssetConsumedFirebaseEvent("web_channel", webchannelHandler?.lastPlayedWebChannelItem, action)
            webchannelHandler?.lastPlayedWebChannelItem?.let {
                it.contentId?.let {
                    tracker.setLastAssetId(it)
                }
            }
        }

        event.addDetail(BrileroLogEvent.Detail.media_id, "quantumcastID=${tracker.channelKey}")

        event.addDetail(
            BrileroLogEvent.Detail.media_sampling, if (tracker.isMediaSamplingTurnedOn == true) {
                "on"
            } else {
                "off"
            }
        )
        if (tracker.isAppInForeground == true) {
            event.addDetail(BrileroLogEvent.Detail.media_visibility, "focus")
        } else {
            event.addDetail(BrileroLogEvent.Detail.media_visibility, "background")
        }
        event.addDetail(
            BrileroLogEvent.Detail.media_accessibility,
            getMediaAccessibility(webchannelHandler?.lastPlayedWebChannelItem?.availablePackages)
        )
        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            tracker.getCurrentAssetFindingMethod() ?: "none"
        )

        return event
    }

    /**
     * Picks one package label. Null or empty packages give "fvod". SVOD users prefer svod, then
     * fvod; others prefer fvod, then catchup; otherwise the first entry is used. For example,
     * ["catchup","svod"] gives "svod" for an SVOD user and "catchup" for anyone else, while
     * ["svod"] gives "svod" for both.
     */
    private fun getMediaAccessibility(availablePackages: List<String>?): String {
        val user = Components.get(UserAccountHandler::class.java)

        // Falls back to fallbackSession when there is no live session. With neither, the user
        // counts as non-SVOD.
        val checkedUser = user?.session ?: Components.get(UserAccountHandler::class.java)?.fallbackSession

        val isSVOD = checkedUser?.let {
            val userType = getUserType(it)
            userType.subscriptionPackages.isSVODUser()
        } ?: false

        if (availablePackages.isNullOrEmpty()) {
            return "fvod"
        } else {
            if (isSVOD) {
                if (availablePackages.contains("svod")) {
                    return "svod"
                } else if (availablePackages.contains("fvod")) {
                    return "fvod"
                } else {
                    return availablePackages.first()
                }
            } else {
                if (availablePackages.contains("fvod")) {
                    return "fvod"
                } else if (availablePackages.contains("catchup")) {
                    return "catchup"
                } else {
                    return availablePackages.first()
                }
            }
        }
    }

    private fun addVideoPageBasicItems(
        event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
        contentItem: ContentItem?,
    ) {
        event.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
        // Taken from the newest tracker entry. This can be null if that entry has no event or no
        // page_name.
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (tracker.isNotEmpty()) {
                tracker.last().event?.getDetail(BrileroLogEvent.Detail.page_name)
            } else {
                "none"
            }
        )

        event.addDetail(
            BrileroLogEvent.Detail.content_world,
            determineContentItemWorldValue(contentItem)
        )

        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            tracker.getCurrentAssetFindingMethod() ?: "none"
        )

        // Unlike game events, CTIM finding methods get "none" here.
        if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod)?.contains("Stripe: ") == true) {
            event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
        } else {
            event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        }

    }

    private fun addAudioPageBasicItems(
        event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
        contentItem: ContentItem?,
    ) {
        event.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (tracker.isNotEmpty()) {
                tracker.last().event?.getDetail(BrileroLogEvent.Detail.page_name)
            } else {
                "none"
            }
        )

        event.addDetail(
            BrileroLogEvent.Detail.content_world,
            determineContentItemWorldValue(contentItem)
        )

        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            tracker.getCurrentAssetFindingMethod() ?: "none"
        )

        if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod)?.contains("Stripe: ") == true) {
            event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
        } else {
            event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        }

    }

    /**
     * Keeps everything up to the last "/" and appends the filter. For example, "videos/all" with
     * "new" gives "videos/new". Without a "/", the whole name is kept, so "videos" gives
     * "videos/new".
     */
    private fun getCurrentPageNameWithCurrentFilterType(
        previousPageName: String,
        filterType: String
    ): String {
        val pageType = previousPageName.substringBeforeLast("/")
        return "$pageType/$filterType"
    }

    /**
     * Yields "menu=burger menu;link=login".
     */
    private fun getMenuLinkAfterSuccessfulLogin(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "burger menu"
        ).replace("<link_value>", "login")
    }

    private fun getMenuLinkAfterSuccessfulLogout(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "burger menu"
        ).replace("<link_value>", "logout")
    }

    private fun getVideoPageMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation footer"
        ).replace("<link_value>", "videos")
    }

    private fun getAudioPageMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation footer"
        ).replace("<link_value>", "audio")
    }

    private fun getGamePageMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation footer"
        ).replace("<link_value>", "games")
    }

    private fun getAllCharacterPageOpenedFromBottomNavMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation footer"
        ).replace("<link_value>", "All Tile")
    }

    private fun getFavoritePageOpenedFromBottomNavMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation footer"
        ).replace("<link_value>", "favorites")
    }

    /**
     * The name is inserted as is; a ';' or '=' in it is not escaped and becomes part of the
     * key-value string.
     */
    private fun getDetailPageOpenedFromCharacterStripeMenuLink(characterName: String): String {
        return "menu=character;link=<link_value>".replace(
            "<link_value>",
            characterName
        )
    }

    private fun getIndexMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation header"
        ).replace("<link_value>", "index")
    }
}
