package de.brilero.vod.api.logger

import de.brilero.vod.api.component.Component

/**
 * Builds one screen_name_manual event for each legal page, records it in the page history and
 * sends it through AdobeAnalyticsHandler.
 */
class AnalyticsLogHandler : Component {
    companion object {
        private val TAG = AnalyticsLogHandler::class.java.canonicalName
    }

    /**
     * Each instance keeps its own page history. previous_page_name and the re-tracking for the
     * privacy settings layer read only this history.
     */
    private val tracker = PageNavigationTracker()

    fun logImpressumPage(openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, "about/impressum")
        // previous_page_name below comes from the last tracked event, not from currentPageName.
        // This event is only tracked at the end of the method, so getLast() still returns the page
        // shown before this one.
        tracker.currentPageName = "about/impressum"
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.getLast().event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(BrileroLogEvent.Detail.content_world, "none")
        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            if (!tracker.legalServicePageOpenedFromSidebarButton
                && !tracker.legalServicePageOpenedFromTopNavLegalLinksDialogFragment) "none" else "Burger Menu"
        )
        event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        // menu_link is "none" only when the page was opened from neither the welcome screen nor
        // the top nav legal dialog.
        if (!openedFromWelcomeScreen && !openedFromTopNavLegalDialog) {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        } else {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "menu=burger menu;link=impressum")
        }
        event.addDetail(BrileroLogEvent.Detail.loading_time, determineLoadingTime("LEGAL_PAGE"))
        // Fills the template. For example, the name part becomes "name=about/impressum", followed
        // by the values from determineLoadingType("LEGAL_PAGE") and determineLoadingStatus(false).
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page,
            "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", "about/impressum")
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("LEGAL_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false))
        )
        // Here teaser tracking runs after the loading time details. The other legal pages call it
        // before them.
        handleTeaserTracking(event)
        Log.d(TAG, "logImpressumPage() - ${event.name}")
        // The event is tracked before it is sent, so the tracker passed to sendEvent already ends
        // with this page.
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    fun logDataProtectionPage(openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, "about/datenschutz")
        tracker.currentPageName = "about/datenschutz"
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.getLast().event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(BrileroLogEvent.Detail.content_world, "none")
        // Only this page gives priority to a finding method stored in the tracker. The burger menu
        // flags are checked only when it is null or empty.
        val currentPageFindingMethod: CharSequence? = tracker.currentPageFindingMethod
        if (!currentPageFindingMethod.isNullOrEmpty()) {
            event.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentPageFindingMethod)
        } else if (!tracker.legalServicePageOpenedFromSidebarButton
            && !tracker.legalServicePageOpenedFromTopNavLegalLinksDialogFragment) {
            event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "none")
        } else {
            event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "Burger Menu")
        }
        event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        if (!openedFromWelcomeScreen && !openedFromTopNavLegalDialog) {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        } else {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "menu=burger menu;link=datenschutz")
        }
        handleTeaserTracking(event)
        event.addDetail(BrileroLogEvent.Detail.loading_time, determineLoadingTime("LEGAL_PAGE"))
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page,
            "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", "about/datenschutz")
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("LEGAL_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false))
        )
        Log.d(TAG, "logDataProtectionPage()")
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    fun logTermsOfUsePage(openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, "about/nutzungsbedingungen")
        tracker.currentPageName = "about/nutzungsbedingungen"
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.getLast().event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(BrileroLogEvent.Detail.content_world, "none")
        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            if (!tracker.legalServicePageOpenedFromSidebarButton
                && !tracker.legalServicePageOpenedFromTopNavLegalLinksDialogFragment) "none" else "Burger Menu"
        )
        event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        if (!openedFromWelcomeScreen && !openedFromTopNavLegalDialog) {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        } else {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "menu=burger menu;link=nutzungsbedingungen")
        }
        handleTeaserTracking(event)
        event.addDetail(BrileroLogEvent.Detail.loading_time, determineLoadingTime("LEGAL_PAGE"))
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page,
            "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", "about/nutzungsbedingungen")
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("LEGAL_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false))
        )
        Log.d(TAG, "logTermsOfUsePage()")
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * Unlike the other legal pages, currentPageName is left alone here. It only becomes the
     * layer's name when no earlier page can be re-tracked.
     */
    fun logPrivacySettingsLayerAsPage() {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, "about/datenschutzeinstellungen")
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.getLast().event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(BrileroLogEvent.Detail.content_world, "none")
        event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "Burger Menu")
        event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        event.addDetail(BrileroLogEvent.Detail.menu_link, "menu=burger menu;link=datenschutzeinstellungen")
        handleTeaserTracking(event)
        Log.d(TAG, "logPrivacySettingsLayerAsPage()")
        // The privacy settings layer is not pushed onto the tracker when an earlier
        // non-burger-menu page exists; that page is tracked again instead, so the layer never
        // becomes a later page's previous page. The layer's own event is still sent below in both
        // cases.
        if (!trackerSetLastEventBeforeSidebar()) {
            tracker.currentPageName = "about/datenschutzeinstellungen"
            tracker.setEvent(event).trackThis()
        }
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * Re-tracks the newest tracked page that is not the burger menu, with the privacy settings
     * page as its previous page. Returns true if such a page was found.
     */
    private fun trackerSetLastEventBeforeSidebar(): Boolean {
        var event: Event<BrileroLogEvent, BrileroLogEvent.Detail>? = null
        if (!tracker.isEmpty()) {
            var index = tracker.lastIndex
            while (event == null && index >= 0) {
                val candidate = tracker[index].event
                // The index is lowered before the check, so the loop always ends at -1 and never
                // reads an index below zero.
                index--
                if (candidate?.getDetail(BrileroLogEvent.Detail.page_name) != "about/burger menu") {
                    event = candidate
                }
            }
            if (event != null) {
                event.addDetail(BrileroLogEvent.Detail.previous_page_name, "about/datenschutzeinstellungen")
                tracker.setEvent(event).trackThis()
                // currentPageName is set back to the re-tracked page, because the layer sits on
                // top of it and did not replace it.
                tracker.currentPageName = event.getDetail(BrileroLogEvent.Detail.page_name)
            }
        }
        return event != null
    }

    fun logWinnersPage(openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, "about/gewinner")
        tracker.currentPageName = "about/gewinner"
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.getLast().event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(BrileroLogEvent.Detail.content_world, "none")
        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            if (!tracker.legalServicePageOpenedFromSidebarButton
                && !tracker.legalServicePageOpenedFromTopNavLegalLinksDialogFragment) "none" else "Burger Menu"
        )
        event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        if (!openedFromWelcomeScreen && !openedFromTopNavLegalDialog) {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        } else {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "menu=burger menu;link=gewinner")
        }
        handleTeaserTracking(event)
        event.addDetail(BrileroLogEvent.Detail.loading_time, determineLoadingTime("LEGAL_PAGE"))
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page,
            "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", "about/gewinner")
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("LEGAL_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false))
        )
        Log.d(TAG, "logWinnersPage()")
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    fun logConditionsOfParticipationPage(openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, "about/teilnahmebedingungen")
        tracker.currentPageName = "about/teilnahmebedingungen"
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.getLast().event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(BrileroLogEvent.Detail.content_world, "none")
        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            if (!tracker.legalServicePageOpenedFromSidebarButton
                && !tracker.legalServicePageOpenedFromTopNavLegalLinksDialogFragment) "none" else "Burger Menu"
        )
        event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        if (!openedFromWelcomeScreen && !openedFromTopNavLegalDialog) {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        } else {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "menu=burger menu;link=teilnahmebedingungen")
        }
        handleTeaserTracking(event)
        event.addDetail(BrileroLogEvent.Detail.loading_time, determineLoadingTime("LEGAL_PAGE"))
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page,
            "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", "about/teilnahmebedingungen")
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("LEGAL_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false))
        )
        Log.d(TAG, "logConditionsOfParticipationPage()")
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }
}
