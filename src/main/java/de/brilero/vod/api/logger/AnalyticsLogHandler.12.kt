package de.brilero.vod.api.logger

import de.brilero.vod.api.analytics.AvatarSelectSettingChangesType
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.logger.BrileroLogEvent.Detail

/**
 * Each public method builds one content_interaction event and sends it through
 * AdobeAnalyticsHandler together with this handler's tracker.
 */
class AnalyticsLogHandler : Component {
    companion object {
        private val TAG = AnalyticsLogHandler::class.java.canonicalName
    }

    /**
     * Each handler builds its own tracker, so page state is not shared between handler instances.
     */
    private val tracker: PageNavigationTracker = PageNavigationTracker()

    /**
     * Adds the general page data items to the analytics event
     */
    private fun addGeneralPageDataItems(logEvent: Event<BrileroLogEvent, Detail>, contentFindingMethod: String? = null) {
        logEvent.addDetail(Detail.user_id, getUserId())
        val lastEvent = tracker.lastTrackedEvent
        logEvent.addDetail(Detail.page_name, tracker.currentPageName)
        // This copies the last event's previous_page_name, not its page_name. It stays null when
        // no event has been tracked yet.
        logEvent.addDetail(Detail.previous_page_name, lastEvent?.getDetail(Detail.previous_page_name))
        // Without a last tracked event, or without a content world on it, "none" is sent.
        logEvent.addDetail(Detail.content_world, lastEvent?.getDetail(Detail.content_world) ?: "none")
        // An empty method counts as absent and falls back to the last tracked event's value, which
        // may itself be null.
        if (contentFindingMethod != null && contentFindingMethod.isNotEmpty()) {
            logEvent.addDetail(Detail.content_findingmethod, contentFindingMethod)
        } else {
            logEvent.addDetail(Detail.content_findingmethod, lastEvent?.getDetail(Detail.content_findingmethod))
        }
        val contentPosition = lastEvent?.getDetail(Detail.content_position)
        // A missing or empty position from the last tracked event is sent as "none".
        logEvent.addDetail(Detail.content_position, if (contentPosition != null && contentPosition.isNotEmpty()) contentPosition else "none")
    }

    /**
     * create profile
     * @param completionType create|edit|delete
     * @param platform "brilero" maps to the age range "All", anything else to "Pre-School"
     * @param avatarId
     * @param isWelcomeScreen
     * @param contentFindingMethod
     */
    fun logProfileSuccessfulCompletionEvent(
        completionType: String,
        platform: String,
        avatarId: String,
        isWelcomeScreen: Boolean,
        contentFindingMethod: String?
    ) {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        addGeneralPageDataItems(logEvent)
        // A null method is sent as "none".
        logEvent.addDetail(Detail.content_findingmethod, contentFindingMethod ?: "none")
        var settingChanges: String?
        if (completionType != "delete") {
            // Example: platform "brilero" on the welcome screen gives
            // "ageRange=All;location=startup;remembered=off;profile_switch=true". A "delete"
            // completion adds no setting_changes detail at all.
            settingChanges = "ageRange=<age_range_replaceable>;location=<location_replaceable>;remembered=off"
                .replace("<age_range_replaceable>", if (platform == "brilero") "All" else "Pre-School", false)
                .replace("<location_replaceable>", if (isWelcomeScreen) "startup" else "settings", false)
            settingChanges += ";profile_switch=true"
            logEvent.addDetail(Detail.setting_changes, settingChanges)
        }
        // This replace overload is literal, not a regex, so the "|" characters in the placeholder
        // need no escaping. Example: "edit" gives "name=manage_profile;type=edit".
        logEvent.addDetail(Detail.custom_content_action, "name=manage_profile;type=<create|edit|delete>".replace("<create|edit|delete>", completionType, false))
        // The location placeholder is filled with "startup" or "settings", never "welcome".
        // Example: a platform other than "brilero", avatarId "7", not the welcome screen gives
        // "ageRange=Pre-School;avatar=7;location=settings".
        logEvent.addDetail(
            Detail.custom_content_parameters,
            "ageRange=<All|Pre-School>;avatar=<id>;location=<welcome|settings>"
                .replace("<All|Pre-School>", if (platform == "brilero") "All" else "Pre-School", false)
                .replace("<id>", avatarId, false)
                .replace("<welcome|settings>", if (isWelcomeScreen) "startup" else "settings", false)
        )
        logEvent.addDetail(Detail.detailed_action_content_property, getDetailedActionContentProperty())
        logEvent.addDetail(Detail.menu_link, "none")
        Log.d(TAG, "logProfileSuccessfulCompletionEvent() - " + logEvent.getName() + " - " + completionType + ", " + platform + ", " + avatarId + ", " + isWelcomeScreen + ", " + contentFindingMethod)
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Log deleting avatar
     * @param deletedAvatarPosition - position of the avatar the click was performed on
     */
    fun logDeleteAvatar(deletedAvatarPosition: Int) {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        // The cast throws unless the tracker's last entry is a PageState. Only that state's event
        // may be null, and then the page name falls back to "none".
        val lastTrackedPageEvent = (tracker.getLast() as PageState).event

        // lookup the page name, otherwise use "none"
        val pageName: String = lastTrackedPageEvent?.getDetail(Detail.page_name) ?: "none"
        logEvent.addDetail(Detail.page_name, pageName)

        // add the default values
        logEvent.addDetail(Detail.custom_content_action, "name=avatar;type=delete")
        logEvent.addDetail(Detail.content_findingmethod, "Button: Avatar löschen")

        // the tracked item position is the avatar position offset by two
        val pos = deletedAvatarPosition + 1 + 1
        logEvent.addDetail(
            Detail.content_position,
            "item:[<avatar_content_position_replaceable>]"
                .replace("<avatar_content_position_replaceable>", pos.toString(), false)
        )

        logEvent.addDetail(Detail.menu_link, "none")

        // use the general tracking
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        // take over the page names of the last tracked event
        logEvent.addDetail(Detail.previous_page_name, lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none")
        logEvent.addDetail(Detail.page_name, lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none")

        // initiate tracking
        tracker.setEvent(logEvent).trackThis()

        // finally send the event
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Log selecting "Fertig" for an avatar
     *
     * @param selectedAvatarPosition
     */
    fun logSelectAvatar(selectedAvatarPosition: Int, avatarSelectSettingChangesType: AvatarSelectSettingChangesType) {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        val lastTrackedPageEvent = (tracker.getLast() as PageState).event

        // lookup the page name, otherwise use "none"
        val pageName: String = lastTrackedPageEvent?.getDetail(Detail.page_name) ?: "none"
        logEvent.addDetail(Detail.page_name, pageName)

        // add the default values
        logEvent.addDetail(Detail.custom_content_action, "name=avatar;type=select")
        logEvent.addDetail(Detail.content_findingmethod, "Button: Fertig")

        // the tracked item position is the avatar position offset by two
        val pos = selectedAvatarPosition + 1 + 1
        logEvent.addDetail(
            Detail.content_position,
            "item:[<avatar_content_position_replaceable>]"
                .replace("<avatar_content_position_replaceable>", pos.toString(), false)
        )

        // Of the avatar events, only select carries setting_changes, taken from the given type's
        // settingChangesType.
        logEvent.addDetail(Detail.setting_changes, avatarSelectSettingChangesType.settingChangesType)

        logEvent.addDetail(Detail.menu_link, "none")

        // use the general tracking
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        // take over the page names of the last tracked event
        logEvent.addDetail(Detail.previous_page_name, lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none")
        logEvent.addDetail(Detail.page_name, lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none")

        // initiate tracking
        tracker.setEvent(logEvent).trackThis()

        // finally send the event
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Log editing of a selected avatar
     * @param editedAvatarPosition
     */
    fun logEditAvatar(editedAvatarPosition: Int) {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        val lastTrackedPageEvent = (tracker.getLast() as PageState).event

        // lookup the page name, otherwise use "none"
        val pageName: String = lastTrackedPageEvent?.getDetail(Detail.page_name) ?: "none"
        logEvent.addDetail(Detail.page_name, pageName)

        // add the default values
        logEvent.addDetail(Detail.custom_content_action, "name=avatar;type=edit_existing")
        logEvent.addDetail(Detail.content_findingmethod, "Button: Avatar bearbeiten")

        // the tracked item position is the avatar position offset by two
        val pos = editedAvatarPosition + 1 + 1
        logEvent.addDetail(
            Detail.content_position,
            "item:[<avatar_content_position_replaceable>]"
                .replace("<avatar_content_position_replaceable>", pos.toString(), false)
        )

        logEvent.addDetail(Detail.menu_link, "none")

        // use the general tracking
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        // take over the page names of the last tracked event
        logEvent.addDetail(Detail.previous_page_name, lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none")
        logEvent.addDetail(Detail.page_name, lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none")

        // initiate tracking
        tracker.setEvent(logEvent).trackThis()

        // finally send the event
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Log opening the avatar randomizer
     */
    fun logOpenAvatarRandomizer() {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        val lastTrackedPageEvent = (tracker.getLast() as PageState).event

        // lookup the page name, otherwise use "none"
        val pageName = lastTrackedPageEvent?.getDetail(Detail.page_name) ?: "none"
        logEvent.addDetail(Detail.page_name, pageName)

        // add the default values
        logEvent.addDetail(Detail.custom_content_action, "name=avatar;type=create")
        logEvent.addDetail(Detail.content_findingmethod, "Button: Avatar erstellen")

        // fixed item position
        val pos = 0 + 1
        logEvent.addDetail(Detail.content_position, "item:${pos}")

        logEvent.addDetail(Detail.menu_link, "none")

        // use the general tracking
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        // take over the page names of the last tracked event
        logEvent.addDetail(Detail.previous_page_name, lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none")
        logEvent.addDetail(Detail.page_name, lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none")

        // initiate tracking
        tracker.setEvent(logEvent).trackThis()

        // finally send the event
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Log activating the avatar randomizer with a shake or press
     */
    fun logActivateAvatarRandomizer(isShake: Boolean) {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        val lastTrackedPageEvent = (tracker.getLast() as PageState).event

        // lookup the page name, otherwise use "none"
        val pageName = lastTrackedPageEvent?.getDetail(Detail.page_name) ?: "none"
        logEvent.addDetail(Detail.page_name, pageName)

        // add the default values
        logEvent.addDetail(Detail.custom_content_action, "name=avatar;type=randomize")
        // The finding method is the only detail that tells a shake from a press.
        logEvent.addDetail(Detail.content_findingmethod, if (isShake) "Button: Randomizer_Schütteln" else "Button: Randomizer_Drücken")

        logEvent.addDetail(Detail.content_position, "none")

        logEvent.addDetail(Detail.menu_link, "none")

        // use the general tracking
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        // take over the page names of the last tracked event
        logEvent.addDetail(Detail.previous_page_name, lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none")
        logEvent.addDetail(Detail.page_name, lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none")

        // initiate tracking
        tracker.setEvent(logEvent).trackThis()

        // finally send the event
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Triggered within the randomizer screen
     */
    fun logRandomizeAvatarAgain() {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        val lastTrackedPageEvent = (tracker.getLast() as PageState).event

        // lookup the page name, otherwise use "none"
        val pageName = lastTrackedPageEvent?.getDetail(Detail.page_name) ?: "none"
        logEvent.addDetail(Detail.page_name, pageName)

        // add the default values
        logEvent.addDetail(Detail.custom_content_action, "name=avatar;type=randomize_again")
        logEvent.addDetail(Detail.content_findingmethod, "Button: Randomizer_Again")

        logEvent.addDetail(Detail.content_position, "none")

        logEvent.addDetail(Detail.menu_link, "none")

        // use the general tracking
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        // take over the page names of the last tracked event
        logEvent.addDetail(Detail.previous_page_name, lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none")
        logEvent.addDetail(Detail.page_name, lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none")

        // initiate tracking
        tracker.setEvent(logEvent).trackThis()

        // finally send the event
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Triggered within the randomizer screen as well
     */
    fun logCreateNewAvatarFromRandomizer() {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        val lastTrackedPageEvent = (tracker.getLast() as PageState).event

        // lookup the page name, otherwise use "none"
        val pageName = lastTrackedPageEvent?.getDetail(Detail.page_name) ?: "none"
        logEvent.addDetail(Detail.page_name, pageName)

        // add the default values
        logEvent.addDetail(Detail.custom_content_action, "name=avatar;type=save")
        logEvent.addDetail(Detail.content_findingmethod, "Button: Speichern")

        logEvent.addDetail(Detail.content_position, "none")

        logEvent.addDetail(Detail.menu_link, "none")

        // use the general tracking
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        // take over the page names of the last tracked event
        logEvent.addDetail(Detail.previous_page_name, lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none")
        logEvent.addDetail(Detail.page_name, lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none")

        // initiate tracking
        tracker.setEvent(logEvent).trackThis()

        // finally send the event
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

}
