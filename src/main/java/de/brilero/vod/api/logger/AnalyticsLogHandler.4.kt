package de.brilero.vod.api.logger

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.logger.BrileroLogEvent.Detail.*

class AnalyticsLogHandler private constructor():
    Component {

    companion object {
        private val TAG: String = AnalyticsLogHandler::class.java.canonicalName
    }

    private var isWelcomeScreen: Boolean = false

    private val tracker = PageNavigationTracker()


    fun logCharacterInteraction(characterItem: CharacterItem?, activated: Boolean, isSettingsPage: Boolean,
                                isFavouriteButton: Boolean, isOpenCharacterDetailPageFromFavoritesPage: Boolean) {

        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)

        val previousEvent = tracker.eventBeforeLastTrackedEvent
        event.addDetail(user_id, getUserId())
        event.addDetail(previous_page_name, previousEvent?.getDetail(BrileroLogEvent.Detail.page_name) ?: "none")

        setEmptyTeaserData(event)
        // content_world and content_position start as "none". The favourite branch writes
        // content_world again, and the stripe branch writes content_position again.
        event.addDetail(content_world, "none")
        event.addDetail(content_position, "none")

        if (isFavouriteButton) {
            event.addDetail(content_world, determineCharacterItemWorldValue(characterItem))
            tracker.updateIsFavouriteCurrentPage(activated)
            if (isOpenCharacterDetailPageFromFavoritesPage) {
                event.addDetail(content_findingmethod, "Burger Menu")
            } else {
                event.addDetail(content_findingmethod, "Button: Favourite")
            }

            // For a character named "Anna" this gives "character/Anna/" plus the filter type. A
            // null item leaves an empty segment, as in "character//...".
            event.addDetail(
                page_name,
                "character/<detail_name>/<filter_type>"
                    .replace("<detail_name>", characterItem?.name ?: "")
                    .replace("<filter_type>", getPageFilterType())
            )

        } else {

            event.addDetail(content_findingmethod, "Stripe: Character")
            event.addDetail(content_position,  determineContentPosition())
        }

        event.addDetail(menu_link, "none")

        // For example, activated=true gives "name=favourites;type=activated", and the property
        // below becomes "f".
        val customContentAction = if (activated) "activated" else "deactivated"
        event.addDetail(BrileroLogEvent.Detail.custom_content_action,
            "name=favourites;type=<favourite_type_replaceable>"
                .replace("<favourite_type_replaceable>", customContentAction))
        event.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            if (activated) "f"
            else "nf"
        )
        // A null character name passes null as the parameter value, not a placeholder string.
        event.addDetail(BrileroLogEvent.Detail.custom_content_parameters,
                characterItem?.name?.let {
                    "favourite=<favourite_character_name_replaceable>"
                        .replace("<favourite_character_name_replaceable>", it)
                }
        )

        Log.d(
            TAG,"logCharacterInteraction(), " +
                "characterName = ${characterItem?.name}, " +
                "activated = $activated , isSettingsPage = $isSettingsPage")

        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    fun logLikeContentInteraction(mediaId: String, isLike: Boolean, buttonWasSelectedOnInteraction: Boolean) {

        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)

        val previousEvent = tracker.eventBeforeLastTrackedEvent
        event.addDetail(user_id, getUserId())
        event.addDetail(previous_page_name, previousEvent?.getDetail(BrileroLogEvent.Detail.page_name) ?: "none")

        setEmptyTeaserData(event)
        event.addDetail(content_world, "none")

        // This test reads content_findingmethod from this new event, so it only sees what
        // setEmptyTeaserData or earlier lines put there. It has to stay above the like/dislike
        // branch, which writes that detail afterwards.
        if ("Deeplink" == event.getDetail(
                BrileroLogEvent.Detail.content_findingmethod)) {
            event.addDetail(cid, tracker.cid)
            event.addDetail(did, tracker.did)
            event.addDetail(tid, tracker.tid)
        }

        // This is null when fewer than two events have been tracked.
        event.addDetail(page_name, previousEvent?.getDetail(page_name))

        if (isLike) {
            event.addDetail(content_findingmethod, "Button: Like")
        } else {
            event.addDetail(content_findingmethod, "Button: Dislike")
        }

        event.addDetail(content_position, "none")
        event.addDetail(content_world, "none")
        event.addDetail(menu_link, "none")

        // Pressing a button that was already selected reverses it. For example, isLike=true with
        // buttonWasSelectedOnInteraction=true gives "name=dis/likes;type=unliked".
        val customContentAction = "name=dis/likes;type=<dislikes_likes_type_replaceable>"
            .replace("<dislikes_likes_type_replaceable>",
                if (isLike) { if (buttonWasSelectedOnInteraction) "unliked" else "liked" }
                else { if (buttonWasSelectedOnInteraction) "undisliked" else "disliked" })

        event.addDetail(custom_content_action, customContentAction)
        // For mediaId "123" this gives "dis/liked=ooyalaID=123", and media_id below becomes
        // "ooyalaID=123".
        event.addDetail(custom_content_parameters, "dis/liked=ooyalaID=<media_id>"
            .replace("<media_id>", mediaId))
        event.addDetail(detailed_action_content_property, "lik")
        event.addDetail(media_id, "ooyalaID=".plus(mediaId))

        Log.d(TAG, ("logLikeContentInteraction(), mediaId = $mediaId, customContentAction = $customContentAction"))
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    private fun getDetailedActionContentProperty(): String {
        // This is three-valued. true gives "f", false gives "nf", and an unknown favourite state
        // gives "none".
        return tracker.isFavorite?.let {
            if (it) {
                "f"
            } else {
                "nf"
            }
        } ?: "none"
    }

    fun logSeasonSelectorInteraction(seasonNumber: String, stripeName: String?, mediaAssetIp: String, moduleId: String?, isVerticalDetailPage: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)

        // Unlike the other handlers, this one reads the last tracked event, not the one before it.
        val previousEvent = tracker.lastTrackedEvent

        previousEvent?.let {
            event.addDetail(previous_page_name, it.getDetail(BrileroLogEvent.Detail.page_name))

            // The content world is inherited from the last tracked event unless that event's value
            // is "none" or missing. In that case the fallback order is stripeName, then moduleId,
            // then "none".
            if (it.getDetail(BrileroLogEvent.Detail.content_world, "none") != "none") {
                event.addDetail(content_world, it.getDetail(BrileroLogEvent.Detail.content_world))
            } else {
                val cW: String = stripeName ?: moduleId ?: "none"
                event.addDetail(content_world, cW)
            }
            event.addDetail(page_name, it.getDetail(BrileroLogEvent.Detail.page_name))
        }
        ?: run {
            event.addDetail(previous_page_name, "none")
            event.addDetail(content_world, "none")
            event.addDetail(page_name, tracker.currentPageName)
        }
        event.addDetail(content_position, "none")
        event.addDetail(menu_link, "none")
        event.addDetail(custom_content_action, "name=season selector;type=select")
        // For example, mediaAssetIp "abc" and season "2" give "IP=abc;season=2".
        event.addDetail(
            custom_content_parameters,
            "IP=<media_asset_ip_replaceable>;season=<season_number_replaceable>"
                .replace("<media_asset_ip_replaceable>", mediaAssetIp)
                .replace("<season_number_replaceable>", seasonNumber)
        )

        // Vertical detail pages take the page's finding method and fall back to the asset's. Other
        // pages derive the method from the stripe caption.
        when (isVerticalDetailPage) {
            true -> event.addDetail(content_findingmethod,
                tracker.currentPageFindingMethod ?: tracker.currentAssetFindingMethod ?: "none"
            )
            else -> event.addDetail(content_findingmethod, getContentFindingMethodWithStripeCaption(stripeName))
        }
        event.addDetail(detailed_action_content_property, getDetailedActionContentProperty())

        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    fun logSVODDirectAssetNotAvailableAlertDialog(type: String, mediaId: String?, shownForAsset: Boolean?) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)

        val previousEvent = tracker.eventBeforeLastTrackedEvent

        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
        event.addDetail(BrileroLogEvent.Detail.previous_page_name, previousEvent?.getDetail(BrileroLogEvent.Detail.previous_page_name) ?: "none")
        event.addDetail(BrileroLogEvent.Detail.custom_content_action, "name=svod-overlay;type=$type")

        // A mediaId already carrying "quantumcastID=" is sent unchanged. For an asset the id gets
        // an "ooyalaID=" prefix, and otherwise it is sent raw. A null mediaId adds no parameters.
        if (mediaId?.contains("quantumcastID=") == true) {
            event.addDetail(BrileroLogEvent.Detail.custom_content_parameters, mediaId)
        } else if (shownForAsset == true){
            mediaId?.let {
                event.addDetail(BrileroLogEvent.Detail.custom_content_parameters, "ooyalaID=".plus(it))
            }
        } else  {
            mediaId?.let {
                event.addDetail(BrileroLogEvent.Detail.custom_content_parameters,  mediaId)
            }
        }

        event.addDetail(BrileroLogEvent.Detail.content_findingmethod,  tracker.currentAssetFindingMethod ?: "none")


        // A content position is only computed for stripe finding methods, such as "Stripe:
        // Character". All other methods get "none".
        if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Stripe: ")) {
            event.addDetail(content_position, determineContentPosition())
        } else {
            event.addDetail(content_position, "none")
        }

        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")

        AdobeAnalyticsHandler.sendEvent(event, tracker)

        Log.d(TAG,"logSVODDirectAssetNotAvailableAlertDialog($type)")
    }

    // This overload is for callers outside the guest welcome flow. It passes false for both guest
    // and sidebar.
    fun trackAuthenticationPopup(registrationFLow: Boolean) {
        trackAuthenticationPopup(registrationFLow, false, false)
    }

    fun trackAuthenticationPopup(registrationFLow: Boolean,
                                 guestWelcomeFlow: Boolean, openedFromSideBarBoolean: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
        val previousEvent = tracker.eventBeforeLastTrackedEvent

        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        // guestWelcomeFlow is checked first, so it takes priority when registrationFLow is also
        // true.
        event.addDetail(BrileroLogEvent.Detail.custom_content_action, when {
            guestWelcomeFlow -> "name=login+registration;type=login click"
            registrationFLow -> "name=registration;type=registration click"
            else -> "name=login;type=login click"
        })
        event.addDetail(page_name, (tracker.currentPageName ?: "none"))
        // The order matters here. previous_page_name is first copied from the last tracked event's
        // own previous_page_name. The block below then overwrites it with the page_name of the
        // event before that, when one exists.
        event.addDetail(previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(previous_page_name) else "none")

        previousEvent?.let {
            event.addDetail(
                previous_page_name,
                it.getDetail(page_name))
        }
        setEmptyTeaserData(event)
        event.addDetail(content_world, "none")
        // "Direct" is reported only for the guest welcome flow not opened from the sidebar. Every
        // other combination reports "Burger Menu".
        event.addDetail(
            content_findingmethod,
                if (guestWelcomeFlow && openedFromSideBarBoolean) {
                    "Burger Menu"
                } else if (guestWelcomeFlow) {
                    "Direct"
                } else {
                    "Burger Menu"
                })

        event.addDetail(content_position, "none")
        event.addDetail(menu_link, "none")
        event.addDetail(detailed_action_content_property, "none")


        AdobeAnalyticsHandler.sendEvent(event, tracker)

        Log.d(TAG,"logLoginButtonInteraction()")
    }

    fun logLogoutButtonClickEvent() {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)

        event.addDetail(page_name, tracker.currentPageName)
        event.addDetail(previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(previous_page_name) else "none")

        event.addDetail(custom_content_action, "name=logout;type=logout click")
        event.addDetail(content_findingmethod, "Burger Menu")
        event.addDetail(content_position, "none")
        event.addDetail(menu_link, "none")

        // This is the only method here that records its event in the tracker before sending. Later
        // lookups of lastTrackedEvent or eventBeforeLastTrackedEvent can then return this logout
        // click.
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)

    }

    fun logLogoutButtonInteraction(accepted: Boolean, isToggolino: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)

        val previousEvent = tracker.eventBeforeLastTrackedEvent

        event.addDetail(user_id, getUserId())
        event.addDetail(page_name, tracker.currentPageName)
        event.addDetail(previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(previous_page_name) else "none")

        // Same two-step previous_page_name as in trackAuthenticationPopup. The page_name of the
        // event before the last one wins over the copied value.
        previousEvent?.let {
            event.addDetail(
                previous_page_name,
                it.getDetail(page_name)
            )
        }
        setEmptyTeaserData(event)
        event.addDetail(content_world, "none")
        event.addDetail(content_findingmethod, "Burger Menu")
        event.addDetail(content_position, "none")
        event.addDetail(menu_link, "none")
        event.addDetail(detailed_action_content_property, "none")
        if (accepted) {
            event.addDetail(custom_content_action, "name=logout;type=exit layer continue")
        } else {
            event.addDetail(custom_content_action, "name=logout;type=exit layer aborted")
        }

        // For example, isToggolino=true outside the welcome screen gives
        // "ageRange=Pre-School;location=settings;remembered=off;profile_switch=true".
        var settingChangesValue = "ageRange=<age_range_replaceable>;location=<location_replaceable>;remembered=off"
            .replace("<age_range_replaceable>",   if (isToggolino) "Pre-School" else "All")
            .replace("<location_replaceable>",  if (isWelcomeScreen) "startup" else "settings")
        settingChangesValue += ";profile_switch=true"
        event.addDetail(setting_changes, settingChangesValue)

        AdobeAnalyticsHandler.sendEvent(event, tracker)
        Log.d(TAG,"logLogoutButtonInteraction()")
    }
}
