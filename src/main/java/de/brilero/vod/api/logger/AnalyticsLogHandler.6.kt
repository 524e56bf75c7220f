package de.brilero.vod.api.logger

import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.BrileroLogEvent.Detail

class AnalyticsLogHandler: Component {

    private var isWelcomeScreen: Boolean = false

    private var configChanged: ConfigChanged = ConfigChanged.DEFAULT

    private var backNavigationTrack: Boolean = false

    private var notHomeSelectedBottomMenuItemClicked: Boolean = false

    private val tracker: PageNavigationTracker = PageNavigationTracker()

    private fun logHomePageView(isAborted: Boolean, isViaBackNavigation: Boolean = false) {
        val homePageEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.screen_name_manual)
        homePageEvent.addDetail(Detail.user_id, getUserId())

        val pageName = HOME_PAGE_NAME.replace(TOKEN_FILTER_TYPE, getPageFilterType())
        homePageEvent.addDetail(Detail.page_name, pageName)

        tracker.currentPageName = pageName
        homePageEvent.addDetail(
            Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.last.event?.getDetail(Detail.page_name) else NONE
        )

        homePageEvent.addDetail(Detail.content_world, NONE)

        if (tracker.homePageOpenedFromFirstTime) {
            val session = Components.get(UserAccountHandler::class.java).session
            val ageRange = AGE_SELECTOR_TYPE.replace(TOKEN_AGE_SELECTOR_CHOICE, getTrackingTargetAgeRange(session?.targetAgeRange))
            homePageEvent.addDetail(Detail.content_findingmethod, ageRange)
            homePageEvent.addDetail(Detail.menu_link, NONE)
            setHomePageOpenedFromFirstTime(false)
        } else if (isViaBackNavigation) {
            homePageEvent.addDetail(Detail.content_findingmethod, getBackContentFindingMethod())
            homePageEvent.addDetail(Detail.menu_link, NONE)
            setBackNavigationTrack(false)
        } else if (homePageEvent.getDetail(Detail.content_findingmethod).contains(DEEPLINK)) {
            addCidAndDebuggingParameterToEvent(homePageEvent)
        } else if (configChanged == ConfigChanged.CONFIG_CHANGED || configChanged == ConfigChanged.PROFILE_CHANGED) {
            val contentFindingType = if (this.isWelcomeScreen) DIRECT else BURGER_MENU
            homePageEvent.addDetail(Detail.content_findingmethod, contentFindingType)
        } else {
            homePageEvent.addDetail(Detail.content_findingmethod, NONE)
        }

        if (configChanged == ConfigChanged.CONFIG_CHANGED) {
            // The state is reset first, so the profile flag is read from DEFAULT
            configChanged = ConfigChanged.DEFAULT
            // CONFIG_CHANGED also clears isWelcomeScreen once the setting string is built, so the
            // next home view no longer counts as coming from the welcome screen.
            setSettingChangesConfigGuest(homePageEvent, this.isWelcomeScreen, configChanged.isSameProfileApplied)
            this.isWelcomeScreen = false
        } else if (configChanged == ConfigChanged.PROFILE_CHANGED) {
            setSettingChangesProfile(homePageEvent, this.isWelcomeScreen, configChanged.isToggolino, configChanged.isSameProfileApplied)
            configChanged = ConfigChanged.DEFAULT
            this.isWelcomeScreen = false
        }

        homePageEvent.addDetail(Detail.content_position, NONE)
        // First-time and header-navigation opens set menu_link in their own branches, so the
        // content-type menu link is skipped for them.
        if (!tracker.homePageOpenedFromFirstTime && !tracker.homePageOpenedFromTopNavigation) {
            setMenuLinkByContentType(homePageEvent)
        }

        if (tracker.homePageOpenedFromTopNavigation) {
            val contentFindingMethod = HEADER_NAVIGATION
            homePageEvent.addDetail(Detail.content_findingmethod, contentFindingMethod)
            tracker.currentPageFindingMethod = contentFindingMethod
            homePageEvent.addDetail(Detail.menu_link, getHomeMenuLink("navigation header"))
            tracker.setHomeOpenedFromTopNavigation(false)
        } else if (tracker.homePageOpenedFromBottomNavigation) {
            val contentFindingMethod = FOOTER_NAVIGATION
            homePageEvent.addDetail(Detail.content_findingmethod, contentFindingMethod)
            tracker.currentPageFindingMethod = contentFindingMethod
            // Read before clearTrackedStates() runs at the end of this method.
            val lastTrackedEvent = tracker.lastTrackedEvent
            homePageEvent.addDetail(Detail.content_position, determineBottomNavigationContentPosition())

            // When a footer item other than home was clicked, the menu link of the previously
            // tracked event is reused. The flag is reset so this happens only once.
            if (notHomeSelectedBottomMenuItemClicked && lastTrackedEvent != null) {
                homePageEvent.addDetail(Detail.menu_link, lastTrackedEvent.getDetail(Detail.menu_link))
                notHomeSelectedBottomMenuItemClicked = false
            } else {
                homePageEvent.addDetail(Detail.menu_link, getHomeMenuLink("navigation footer"))
            }
            tracker.homePageOpenedFromBottomNavigation = false
        }

        handleTeaserTracking(homePageEvent)

        // This runs after the header and footer branches, so a pending back navigation writes its
        // finding method and menu link after theirs. The flag is then cleared so only one view
        // reports it.
        if (backNavigationTrack) {
            homePageEvent.addDetail(Detail.content_findingmethod, getBackContentFindingMethod())
            homePageEvent.addDetail(Detail.menu_link, NONE)
            setBackNavigationTrack(false)
        }

        // This is the last write to content_findingmethod, so "Button: Info" is what is sent
        // whenever the tracker holds it, whichever branch ran above.
        if (tracker.currentPageFindingMethod == BUTTON_INFO) {
            homePageEvent.addDetail(Detail.content_findingmethod, BUTTON_INFO)
        }

        homePageEvent.addDetail(Detail.content_property, NONE)
        val loadingTime = if (isViaBackNavigation) determineLoadingTime(CACHE_HOMEPAGE, true) else determineLoadingTime(CACHE_HOMEPAGE)
        homePageEvent.addDetail(Detail.loading_time, loadingTime)

        // Placeholders are filled in order. Example: "name=homepage/<filter>;type=<loading
        // type>;load_status=<status>".
        val loadingTimePage = LOADING_TIME_PAGE_PATTERN.replace(LOADING_TIME_PAGE_NAME_REPLACEMENT, pageName)
                .replace(LOADING_TIME_PAGE_TYPE_REPLACEMENT, determineLoadingType(CACHE_HOMEPAGE))
                .replace(LOADING_TIME_PAGE_STATUS_REPLACEMENT, determineLoadingStatus(isAborted))
        homePageEvent.addDetail(Detail.loading_time_page, loadingTimePage)

        Log.d(TAG, "logHomePageView() - ${homePageEvent.name} \npage_name: ${homePageEvent.getDetail(Detail.page_name)}" +
                "\ncontent_findingmethod: ${homePageEvent.getDetail(Detail.content_findingmethod)}\nmenu_link: ${homePageEvent.getDetail(Detail.menu_link)}\n" +
                "content_position: ${homePageEvent.getDetail(Detail.content_position)}\nprevious_page_name: ${homePageEvent.getDetail(Detail.previous_page_name)}")

        // Every tracker read for this event (previous page, last tracked event, finding method) is
        // done by now, so tracked states are cleared just before the new event is recorded.
        tracker.clearTrackedStates()
        tracker.setEvent(homePageEvent).trackThis()
        AdobeAnalyticsHandler.sendEvent(homePageEvent, tracker)
        // The chosen age range is dropped once sent. A later guest config change then falls back
        // to the session's age range.
        setSelectedAgeRange(null)
    }

    /**
     * Builds setting_changes for a guest config change. A freshly selected age range wins over the
     * session's.
     */
    private fun setSettingChangesConfigGuest(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>, onWelcomeScreen: Boolean, isSameProfileApplied: Boolean) {
        val ageRangeToCompare = getSelectedAgeRange() ?: run {
            val session = Components.get(UserAccountHandler::class.java).session
            getTrackingAgeRange(session?.xAgeRange)
        }
        val lastSetting = if (onWelcomeScreen) {
            WELCOME_SCREEN_AGE_RANGE_PATTERN.replace(TOKEN_AGE_RANGE, ageRangeToCompare)
        } else {
            BURGER_MENU_AGE_RANGE_PATTERN.replace(TOKEN_AGE_RANGE, ageRangeToCompare)
                .replace(TOKEN_LOCATION, SETTINGS)
        }
        val sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)
        // The first profile selection is consumed here, so it reports profile_switch=false once,
        // even when a different profile was applied. After that, profile_switch=true is added only
        // when another profile was applied.
        val setting = if (sharedPreferencesHandler.isFirstTimeProfileSelection()) {
            sharedPreferencesHandler.saveIsFirstTimeProfileSelection(false)
            "$lastSetting;profile_switch=false"
        } else {
            if (!isSameProfileApplied) {
                "$lastSetting;profile_switch=true"
            } else {
                lastSetting
            }
        }
        event.addDetail(Detail.setting_changes, setting)
    }

    /**
     * Builds setting_changes for a profile change. Example for Toggolino on the welcome screen
     * with another profile applied:
     * "ageRange=Pre-School;location=startup;remembered=off;profile_switch=true".
     */
    private fun setSettingChangesProfile(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>, onWelcomeScreen: Boolean, isToggolino: Boolean, isSameProfileApplied: Boolean) {
        val wasClickedToLeaveStartProfileScreen = if (onWelcomeScreen) STARTING_APP else SETTINGS
        val age = if (isToggolino) PRESCHOOL_AGE_RANGE else ALL_AGE_RANGE
        val lastSetting = BURGER_MENU_AGE_RANGE_PATTERN.replace(TOKEN_AGE_RANGE, age)
            .replace(TOKEN_LOCATION, wasClickedToLeaveStartProfileScreen)
        val sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)
        val setting = if (sharedPreferencesHandler.isFirstTimeProfileSelection()) {
            sharedPreferencesHandler.saveIsFirstTimeProfileSelection(false)
            "$lastSetting;profile_switch=false"
        } else {
            if (!isSameProfileApplied) {
                "$lastSetting;profile_switch=true"
            } else {
                lastSetting
            }
        }
        event.addDetail(Detail.setting_changes, setting)
    }

    /**
     * Logs the click on the contract cancellation link as a burger-menu interaction.
     * setting_changes is sent as an empty string, not "none".
     */
    fun logRTLVertragKuendigen(openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean) {
        val logEvent = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
        logEvent.addDetail(Detail.user_id, getUserId())
        val pageName = BURGER_MENU_PAGE_NAME
        logEvent.addDetail(Detail.page_name, pageName)
        tracker.currentPageName = pageName
        logEvent.addDetail(Detail.previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(Detail.page_name) else NONE)
        logEvent.addDetail(Detail.detailed_action_content_property, NONE)
        logEvent.addDetail(Detail.content_world, NONE)
        val contentFindingMethod = BURGER_MENU
        logEvent.addDetail(Detail.content_findingmethod, contentFindingMethod)
        // A concrete menu link is reported only when opened from the welcome screen or the top
        // navigation legal dialog. Otherwise it is "none".
        if (openedFromWelcomeScreen || openedFromTopNavLegalDialog) {
            val menuLink = "menu=burger menu;link=rtl+_vertrag_kuendigen"
            logEvent.addDetail(Detail.menu_link, menuLink)
        } else {
            logEvent.addDetail(Detail.menu_link, NONE)
        }
        logEvent.addDetail(Detail.content_position, NONE)
        logEvent.addDetail(Detail.setting_changes, EMPTY)
        val customContentAction = "name=rtl+_vertrag_kuendigen;type=click"
        logEvent.addDetail(Detail.custom_content_action, customContentAction)
        setEmptyTeaserData(logEvent)
        Log.d(TAG, "logRTLVertraghierkndigen() - ${logEvent.name}")
        tracker.setEvent(logEvent).trackThis()
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Login is checked before logout, so only one of them is reported per call. Each flag is reset
     * after use so the same outcome is not reported twice.
     */
    private fun handleLoginUserFlowTracking(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>, isWelcomeScreen: Boolean) {
        val sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)
        when {
            sharedPreferencesHandler?.successfulLogin == true -> {
                val customLoginActionMessage = "login_action=success"
                event.addDetail(Detail.login_action, customLoginActionMessage)
                val contentFindingMethod = if (isWelcomeScreen) DIRECT else BURGER_MENU
                event.addDetail(Detail.content_findingmethod, contentFindingMethod)
                event.addDetail(Detail.menu_link, getMenuLinkAfterSuccessfulLogin())
                sharedPreferencesHandler.saveSuccessfulLogin(false)
            }
            sharedPreferencesHandler?.successfulLogout == true -> {
                event.addDetail(Detail.content_findingmethod, BURGER_MENU)
                event.addDetail(Detail.menu_link, getMenuLinkAfterSuccessfulLogout())
                sharedPreferencesHandler.saveSuccessfulLogout(false)
            }
        }
    }

    private fun logCharacterDetailPage(characterItem: CharacterItem, isFavoriteAction: Boolean, isAborted: Boolean, isViaBackNavigation: Boolean = false) {
        val characterDetailLogEvent = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        characterDetailLogEvent.addDetail(Detail.user_id, getUserId())

        // A character without a name yields an empty segment, e.g. "character//<filter>".
        val pageName = CHARACTER_DETAIL_PAGE_PATTERN.replace(TOKEN_DETAIL_NAME, characterItem.name ?: EMPTY)
                .replace(TOKEN_FILTER_TYPE, getPageFilterType())
        characterDetailLogEvent.addDetail(Detail.page_name, pageName)

        // The favourite flag is passed along so the tracker can tell a favourite action from a
        // plain page view.
        tracker.setCurrentPageName(pageName, isFavoriteAction)
        val previousPageName = if (!tracker.isEmpty()) tracker.last.event?.getDetail(Detail.page_name) else NONE
        characterDetailLogEvent.addDetail(Detail.previous_page_name, previousPageName)

        val world = determineCharacterItemWorldValue(characterItem)
        characterDetailLogEvent.addDetail(Detail.content_world, world)
        val contentProperty = if (isFavoriteAction) "favourited" else NONE
        characterDetailLogEvent.addDetail(Detail.content_property, contentProperty)
        characterDetailLogEvent.addDetail(Detail.detailed_action_content_property, if (isFavoriteAction) F_SHORT else NF_SHORT)
        val contentFindingMethod = tracker.currentPageFindingMethod ?: NONE
        characterDetailLogEvent.addDetail(Detail.content_findingmethod, contentFindingMethod)

        // Branch order matters: a deeplink is handled before the stripe and gallery checks. The
        // "none" check matches as a substring. If no branch matches, content_position is not set
        // here.
        when {
            characterDetailLogEvent.getDetail(Detail.content_findingmethod).contains(DEEPLINK) -> {
                addCidAndDebuggingParameterToEvent(characterDetailLogEvent)
                characterDetailLogEvent.addDetail(Detail.content_position, NONE)
            }
            characterDetailLogEvent.getDetail(Detail.content_findingmethod).contains("Stripe: ") -> {
                characterDetailLogEvent.addDetail(Detail.content_position, determineContentPosition())
            }
            characterDetailLogEvent.getDetail(Detail.content_findingmethod).contains("Enhanced Gallery") -> {
                characterDetailLogEvent.addDetail(Detail.content_position, determineContentPosition())
            }
            characterDetailLogEvent.getDetail(Detail.content_findingmethod).contains(NONE) -> {
                characterDetailLogEvent.addDetail(Detail.content_position, NONE)
            }
        }

        setMenuLinkByContentType(characterDetailLogEvent)

        // Compared with true because the flag may be null. It is cleared only when the character
        // has a name. For a nameless character it stays set for the next detail view.
        if (tracker.detailPageOpenedFromCharacterStripe == true) {
            val characterName = characterItem.name
            if (characterName != null) {
                // A pending back navigation is consumed here and reports "none" instead of the
                // stripe menu link.
                val menuLink = if (backNavigationTrack) {
                    backNavigationTrack = false
                    NONE
                } else {
                    getDetailPageOpenedFromCharacterStripeMenuLink(characterName)
                }
                characterDetailLogEvent.addDetail(Detail.menu_link, menuLink)
                setDetailPageOpenedFromCharacterStripe(false)
            }
        }

        handleTeaserTracking(characterDetailLogEvent)
        characterDetailLogEvent.addDetail(Detail.oblanor_property_u_name, characterItem.uname)

        // isViaBackNavigation is passed on so a return to the page can be timed differently from a
        // fresh load.
        val loadingTime = determineLoadingTime(CACHE_CHARACTER_PAGE, isViaBackNavigation)
        characterDetailLogEvent.addDetail(Detail.loading_time, loadingTime)
        val loadingTimePage = LOADING_TIME_PAGE_PATTERN.replace(LOADING_TIME_PAGE_NAME_REPLACEMENT, pageName)
                .replace(LOADING_TIME_PAGE_TYPE_REPLACEMENT, determineLoadingType(CACHE_CHARACTER_PAGE))
                .replace(LOADING_TIME_PAGE_STATUS_REPLACEMENT, determineLoadingStatus(isAborted))
        characterDetailLogEvent.addDetail(Detail.loading_time_page, loadingTimePage)

        Log.d(TAG, "logCharacterDetailPage() - ${characterDetailLogEvent.name} pageName: ${characterDetailLogEvent.getDetail(Detail.page_name)} " +
                "\ncontent_findingmethod: ${characterDetailLogEvent.getDetail(Detail.content_findingmethod)}")
        tracker.setEvent(characterDetailLogEvent).trackThis()
        AdobeAnalyticsHandler.sendEvent(characterDetailLogEvent, tracker)
    }

    companion object {
        private val TAG = AnalyticsLogHandler::class.java.canonicalName
        private const val HOME_PAGE_NAME = "homepage/<filter_type>"
        private const val BURGER_MENU_PAGE_NAME = "about/burger menu"
        private const val CHARACTER_DETAIL_PAGE_PATTERN = "character/<detail_name>/<filter_type>"
        private const val WELCOME_SCREEN_AGE_RANGE_PATTERN = "ageRange=<age_range_replaceable>;remembered=off"
        private const val BURGER_MENU_AGE_RANGE_PATTERN = "ageRange=<age_range_replaceable>;location=<location_replaceable>;remembered=off"
        private const val AGE_SELECTOR_TYPE = "Age Selector - <age_selector_choice>"
        private const val TOKEN_FILTER_TYPE = "<filter_type>"
        private const val TOKEN_DETAIL_NAME = "<detail_name>"
        private const val TOKEN_AGE_RANGE = "<age_range_replaceable>"
        private const val TOKEN_LOCATION = "<location_replaceable>"
        private const val TOKEN_AGE_SELECTOR_CHOICE = "<age_selector_choice>"
        private const val NONE = "none"
        private const val EMPTY = ""
        private const val F_SHORT = "f"
        private const val NF_SHORT = "nf"
        private const val DEEPLINK = "Deeplink"
        private const val DIRECT = "Direct"
        private const val BURGER_MENU = "Burger Menu"
        private const val HEADER_NAVIGATION = "Header Navigation"
        private const val FOOTER_NAVIGATION = "Footer Navigation"
        private const val BUTTON_INFO = "Button: Info"
        private const val SETTINGS = "settings"
        private const val STARTING_APP = "startup"
        private const val PRESCHOOL_AGE_RANGE = "Pre-School"
        private const val ALL_AGE_RANGE = "All"
        private const val CACHE_HOMEPAGE = "HOME_PAGE"
        private const val CACHE_CHARACTER_PAGE = "CHARACTER_PAGE"
        private const val LOADING_TIME_PAGE_NAME_REPLACEMENT = "<LOADING_TIME_PAGE_NAME>"
        private const val LOADING_TIME_PAGE_TYPE_REPLACEMENT = "<LOADING_TIME_PAGE_TYPE>"
        private const val LOADING_TIME_PAGE_STATUS_REPLACEMENT = "<LOADING_TIME_PAGE_STATUS>"
        /**
         * Example result: "name=<page name>;type=<loading type>;load_status=<status>".
         */
        private const val LOADING_TIME_PAGE_PATTERN = "name=$LOADING_TIME_PAGE_NAME_REPLACEMENT;type=$LOADING_TIME_PAGE_TYPE_REPLACEMENT;load_status=$LOADING_TIME_PAGE_STATUS_REPLACEMENT"
    }
}
