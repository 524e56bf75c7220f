package de.brilero.vod.api.logger

import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.getUserType
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.logger.BrileroLogEvent.Detail

/**
 * This class builds analytics events for collection pages and authentication flows. It records
 * each one in its own PageNavigationTracker before sending it.
 */
class AnalyticsLogHandler : Component {
    /**
     * The tracker holds the state that later events read: the last tracked event, the current page
     * name and the finding method.
     */
    private val tracker: PageNavigationTracker = PageNavigationTracker()

    /**
     * Call this method if a collection page is opened and visible to the user.
     */
    fun logCollectionPage(collectionType: CollectionType?, collectionDetails: String?, isViaBackNavigation: Boolean, openedFromBottomNavigation: Boolean?) {
        // Create new event
        val event = Event<BrileroLogEvent, Detail>(BrileroLogEvent.screen_name_manual)

        // Add basic data like user_id
        event.addDetail(Detail.user_id, userId)
        // With a null type, no page_name, content_world or finding method is added. The Stripe and
        // Deeplink checks then see an empty string, and content_position becomes "none".
        if (collectionType == null) {
            // do nothing
        } else {
            // COLLECTION and FAVORITES_COLLECTION share the character helper but keep the caller's
            // details. Every other type is logged as a marketing collection.
            when (collectionType) {
                CollectionType.COLLECTION, CollectionType.FAVORITES_COLLECTION -> addLogsForCharacterCollectionPage(event, collectionDetails, collectionType, isViaBackNavigation)
                // The character collection ignores collectionDetails and always builds the page
                // name "collection/characters/<filter type>".
                CollectionType.CHARACTER_COLLECTION -> addLogsForCharacterCollectionPage(event, "characters", collectionType, isViaBackNavigation)
                else -> addLogsForMarketingCollectionPage(event, collectionDetails, isViaBackNavigation)
            }
        }

        // Add previous page name
        event.addDetail(Detail.previous_page_name, if (!tracker.isEmpty()) tracker.last()?.event?.getDetail(Detail.page_name) else "none")

        //find content_position
        if (event.getDetail(Detail.content_findingmethod).orEmpty().contains("Stripe: ")) {
            // This check reads the content_findingmethod written by the collection helper above,
            // so the helper calls must stay before it. Both branches overwrite any
            // content_position a helper already set.
            event.addDetail(Detail.content_position, determineContentPosition())
        } else {
            event.addDetail(Detail.content_position, "none")
        }

        //find campaign details if available
        if (event.getDetail(Detail.content_findingmethod).orEmpty().contains("Deeplink")) {
            addCidAndDebuggingParameterToEvent(event)
        }

        //find menu links by collection type
        if (collectionType == CollectionType.CHARACTER_COLLECTION) {
            //If the user clicks the back button on the collection, do not track the footer navigation event,
            //set it to none, and set it to footer navigation only if the user explicitly clicks the footer navigation
            if (pageFindingMethod == backContentFindingMethod) {
                event.addDetail(Detail.menu_link, "none")
            } else if (openedFromBottomNavigation == true) {
                // A character collection reached any way other than back or footer navigation gets
                // no menu link.
                event.addDetail(Detail.menu_link, allCharacterPageOpenedFromBottomNavMenuLink)
            } else {
                event.addDetail(Detail.menu_link, "none")
            }
        } else if (collectionType == CollectionType.FAVORITES_COLLECTION) {
            //If the page finding method equals back - none, otherwise footer navigation
            if (pageFindingMethod == backContentFindingMethod) {
                event.addDetail(Detail.menu_link, "none")
            } else {
                event.addDetail(Detail.menu_link, favoritePageOpenedFromBottomNavMenuLink)
            }
        } else {
            // This also covers a null collection type and marketing collections.
            setMenuLinkByContentType(event)
        }

        //find footer navigation tracking details if available
        if (openedFromBottomNavigation == true) {
            // Footer navigation replaces the finding method and position only after the Stripe and
            // Deeplink checks have read the earlier value. The tracker is also updated, so later
            // events see "Footer Navigation".
            event.addDetail(Detail.content_findingmethod, "Footer Navigation")
            //Update the collection tracker by setting the current page finding
            //method to "Footer Navigation"
            tracker.setCurrentPageFindingMethod("Footer Navigation")
            event.addDetail(Detail.content_position, determineBottomNavigationContentPosition())
        }

        // Add content property
        event.addDetail(Detail.content_property, "none")

        // Data for promotion pages
        handleTeaserTracking(event)
        Log.d(TAG, "logCollectionPage() - " + event.name + ", logCollectionPage = " + collectionType?.name + ", collectionDetails = " + collectionDetails + " page_name: " + event.getDetail(Detail.page_name) + "\ncontent_findingmethod: " + event.getDetail(Detail.content_findingmethod) + "\nmenu_link: " + event.getDetail(Detail.menu_link) + "\ncontent_position: " + event.getDetail(Detail.content_position))

        //add the event to the collection tracker
        tracker.setEvent(event)
                .trackThis()
        //Trigger Adobe event
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * Tracks the continue / abort action of the exit layer of the login or registration flow
     */
    fun trackOpenAuthenticationPageAction(registrationFLow: Boolean, accepted: Boolean) {
        Log.d(TAG, "trackOpenAuthenticationPageAction(), accepted: $accepted")

        //TODO const
        val customContentAction = if (accepted) if (registrationFLow) "name=registration;type=exit layer continue" else "name=login;type=exit layer continue" else if (registrationFLow) "name=registration;type=exit layer aborted" else "name=login;type=exit layer aborted"
        trackAuthentication(customContentAction, "Burger Menu")
    }

    /**
     * Tracks the continue / abort action of the exit layer opened from the guest welcome screen
     */
    fun trackOpenAuthenticationPageActionFromGuestWelcomeScreen(accepted: Boolean, buttonLabel: String?) {
        Log.d(TAG, "trackOpenAuthenticationPageActionFromGuestWelcomeScreen() accepted: $accepted")

        //TODO const
        val customContentAction = if (accepted) "name=login+registration;type=exit layer continue" else "name=login+registration;type=exit layer aborted"
        trackAuthenticationFromGuestWelcomeScreen(customContentAction, buttonLabel)
    }

    /**
     * Track the authentication for the form the guest welcome screen
     */
    private fun trackAuthenticationFromGuestWelcomeScreen(customContentAction: String, buttonLabel: String?) {
        val eventContentInteraction = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        eventContentInteraction.addDetail(Detail.user_id, userId)
        eventContentInteraction.addDetail(Detail.custom_content_action, customContentAction)
        // A label "Login" gives "Button: Login". A null label leaves just "Button: ".
        eventContentInteraction.addDetail(Detail.content_findingmethod, "Button: <CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>".replace("<CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>", buttonLabel.orEmpty()))
        eventContentInteraction.addDetail(Detail.content_position, "none")
        eventContentInteraction.addDetail(Detail.menu_link, "none")

        //get the last tracked event from the tracker
        val lastEvent = tracker.lastTrackedEvent

        //previous page name
        val previous_page_name = lastEvent?.getDetail(Detail.previous_page_name, "none") ?: "none"
        // This takes the previous_page_name of the last tracked event, not its page_name. The
        // interaction keeps the page context of the screen it was raised on.
        eventContentInteraction.addDetail(Detail.previous_page_name, previous_page_name)
        eventContentInteraction.addDetail(Detail.page_name, lastEvent?.getDetail(Detail.page_name, "none") ?: "none")

        //add the event to the collection tracker
        tracker.setEvent(eventContentInteraction)
                .trackThis()

        //Trigger Adobe Event
        AdobeAnalyticsHandler.sendEvent(eventContentInteraction, tracker)
    }

    /**
     * Close authentication page
     */
    fun trackCloseAuthenticationPage(registrationFLow: Boolean, isGuestWelcomeScreen: Boolean) {
        Log.d(TAG, "trackCloseAuthenticationPage() registrationFLow $registrationFLow")

        //TODO const
        val customContentAction = if (isGuestWelcomeScreen && registrationFLow) "name=login+registration;type=RTL+ continue" else if (!isGuestWelcomeScreen && registrationFLow) "name=registration;type=RTL+ continue" else "name=login;type=RTL+ continue"
        trackAuthentication(customContentAction, if (isGuestWelcomeScreen) "RTL+" else "Burger Menu")
    }

    /**
     * Success message when registering / login is successful
     */
    fun trackSuccessfulAuthentication(isRegistrationFlow: Boolean, session: Session?) {
        Log.d(TAG, "trackSuccessfulAuthentication() isRegistrationFlow $isRegistrationFlow")

        //TODO const
        val eventContentInteraction = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        // A null session counts as a free account.
        val isSVODUser = session != null && isSVODUser(session.getUserType().subscriptionPackages)
        val customContentAction = if (isRegistrationFlow) "name=login+registration;type=success" else "name=login;type=success"
        val user_status = if (isSVODUser) "RTL+ account:pay" else "RTL+ account:free"
        // For a paying user who registers, this gives "pay;account_action=registered". For a free
        // user who logs in, it gives "free;account_action=already registered".
        val login_action = (if (isSVODUser) "pay" else "free") + ";" + if (isRegistrationFlow) "account_action=registered" else "account_action=already registered"

        val previous_page_name = tracker.lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none"
        eventContentInteraction.addDetail(Detail.previous_page_name, previous_page_name)
        eventContentInteraction.addDetail(Detail.custom_content_action, customContentAction)
        eventContentInteraction.addDetail(Detail.user_status, user_status)
        eventContentInteraction.addDetail(Detail.login_action, login_action)
        eventContentInteraction.addDetail(Detail.user_loginstatus, "logged-in")
        eventContentInteraction.addDetail(Detail.account_id, getAccountId(session))
        // Unlike the other authentication events, page_name comes from the tracker's current page
        // name, not from the last tracked event.
        eventContentInteraction.addDetail(Detail.page_name, tracker.currentPageName)
        eventContentInteraction.addDetail(Detail.content_findingmethod, "RTL+")
        eventContentInteraction.addDetail(Detail.content_position, "none")
        eventContentInteraction.addDetail(Detail.menu_link, "none")
        // The event is tracked before it is sent, as in the other events.
        tracker.setEvent(eventContentInteraction)
                .trackThis()
        AdobeAnalyticsHandler.sendEvent(eventContentInteraction, tracker)
    }

    /**
     * This is the shared builder for burger menu and RTL+ interactions. page_name and
     * previous_page_name are copied from the last tracked event, or "none" if there is none.
     */
    private fun trackAuthentication(customContentAction: String, contentFindingMethod: String) {
        val eventContentInteraction = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        eventContentInteraction.addDetail(Detail.user_id, userId)
        eventContentInteraction.addDetail(Detail.custom_content_action, customContentAction)
        eventContentInteraction.addDetail(Detail.content_findingmethod, contentFindingMethod)
        eventContentInteraction.addDetail(Detail.custom_content_parameters, "none")
        eventContentInteraction.addDetail(Detail.content_position, "none") //TODO find out if "none" ok here
        eventContentInteraction.addDetail(Detail.menu_link, "none") //TODO fill if found

        //get the last tracked event from the tracker
        val lastTrackedEvent = tracker.lastTrackedEvent

        //previous page name
        val previous_page_name = lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none"
        eventContentInteraction.addDetail(Detail.previous_page_name, previous_page_name)

        //TODO find out what page_name should be added here
        val page_name = lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none"
        eventContentInteraction.addDetail(Detail.page_name, page_name)

        //add the event to the collection tracker
        tracker.setEvent(eventContentInteraction).trackThis()

        //Trigger Adobe Event
        AdobeAnalyticsHandler.sendEvent(eventContentInteraction, tracker)
    }

    private fun addLogsForCharacterCollectionPage(event: Event<BrileroLogEvent, Detail>, collectionDetails: String?, collectionType: CollectionType, isViaBackNavigation: Boolean) {
        //get the last tracked event from the tracker
        val lastEvent = tracker.lastTrackedEvent
        // With details "Heroes" and a filter type "all", this gives "collection/Heroes/all". Null
        // details leave an empty segment, as in "collection//all".
        val page_name = "collection/<collection_details>/<filter_type>".replace("<collection_details>", collectionDetails
                ?: "")
                .replace("<filter_type>", pageFilterType)

        // Add page name
        event.addDetail(Detail.page_name, page_name)
        // The page name is stored in the tracker before the event is tracked.
        // trackSuccessfulAuthentication reads page_name back from currentPageName.
        tracker.setCurrentPageName(page_name)

        // Add content world
        when (collectionType) {
            CollectionType.COLLECTION -> {
                // Content world is carried over from the last tracked event, falling back to
                // "none" when nothing was tracked yet.
                event.addDetail(Detail.content_world, lastEvent?.getDetail(Detail.content_world) ?: "none")

                // Add content finding method from collection details
                val content_findingmethod: String?
                val useCollectionDetails: Boolean = !collectionDetails.isNullOrEmpty()
                // Null or empty details give "none". The caller then finds no "Stripe: " prefix
                // and sets content_position to "none".
                content_findingmethod = if (useCollectionDetails) getContentFindingMethodWithStripeCaption(collectionDetails) else "none"
                event.addDetail(Detail.content_findingmethod, content_findingmethod)
                event.addDetail(Detail.loading_time, determineLoadingTime("COLLECTION_PAGE", isViaBackNavigation))
                event.addDetail(Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                        .replace("<LOADING_TIME_PAGE_NAME>", page_name)
                        .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("COLLECTION_PAGE"))
                        .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false)))
                return
            }
            CollectionType.FAVORITES_COLLECTION -> {

                //Content world for favorites collection is same as for collection
                event.addDetail(Detail.content_world, if (lastEvent == null) "none" else lastEvent.getDetail(Detail.content_world) ?: "none")

                //add content finding method
                event.addDetail(Detail.content_findingmethod, pageFindingMethod)
                event.addDetail(Detail.loading_time, determineLoadingTime("FAVORITE_PAGE", isViaBackNavigation))
                event.addDetail(Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                        .replace("<LOADING_TIME_PAGE_NAME>", page_name)
                        .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("FAVORITE_PAGE"))
                        .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false)))

                //Update menu link and content position if the home page was opened
                //from the footer navigation
                if (tracker.homePageOpenedFromBottomNavigation) {
                    event.addDetail(Detail.menu_link, getRadioPageMenuLink("navigation footer"))
                    event.addDetail(Detail.content_position, determineContentPosition())
                }
            }
            CollectionType.CHARACTER_COLLECTION -> {
                // Add content world
                event.addDetail(Detail.content_world, "none")

                // Add content finding method
                event.addDetail(Detail.content_findingmethod, pageFindingMethod)
                event.addDetail(Detail.loading_time, determineLoadingTime("CHARACTER_COLLECTION_PAGE", isViaBackNavigation))
                event.addDetail(Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                        .replace("<LOADING_TIME_PAGE_NAME>", page_name)
                        .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("CHARACTER_COLLECTION_PAGE"))
                        .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false)))
                return
            }
            else -> {
            }
        }
    }

    private fun addLogsForMarketingCollectionPage(event: Event<BrileroLogEvent, Detail>, collectionDetails: String?, isViaBackNavigation: Boolean) {
        // Add page name
        val page_name: String = "marketing worlds/collection/<filter_type>".replace("<filter_type>", pageFilterType)
        event.addDetail(Detail.page_name, page_name)
        tracker.setCurrentPageName(page_name)
        // Marketing collections report the same loading type key as regular collections.
        event.addDetail(Detail.loading_time, determineLoadingTime("COLLECTION_PAGE", isViaBackNavigation))
        event.addDetail(Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", page_name)
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("COLLECTION_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false)))

        // Add content world
        event.addDetail(Detail.content_world, "none")

        // Add content finding method from collection details
        event.addDetail(Detail.content_findingmethod, if (!collectionDetails.isNullOrEmpty()) getContentFindingMethodWithStripeCaption(collectionDetails) else "none")
    }

    companion object {

        private val TAG = AnalyticsLogHandler::class.java.canonicalName
    }
}
