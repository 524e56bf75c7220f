package de.brilero.vod.api.logger

import de.brilero.vod.api.analytics.AvatarCreatorPrefixBuilder
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.FakeDoorLocationType
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.utils.ContentTypeTracker
import java.util.HashMap

/**
 * Builds analytics events from shared navigation state and sends them through
 * AdobeAnalyticsHandler. The tracker's last tracked event supplies previous_page_name for later
 * events.
 */
class AnalyticsLogHandler : Component {


	private val tracker = PageNavigationTracker()
	val adNumberTacker: HashMap<String, Int> = HashMap()
	var currentHeartbeatAnalyticsInterval = 10
	private var currentPage: CurrentPage = CurrentPage.HOME_FRAGMENT_PAGE
	var playbackStatus: PlaybackStatus = PlaybackStatus.STOPPED
	private var lastStripeCaption: String? = null
	private var characterPageTracked = false
	private var homePageTracked = false
	private var verticalDetailPageTracked = false
	private var brandWorldPageTracked = false
	private var marketingWorldPageTracked = false
	private var lotteryDetailPageTracked = false
	private var audioWorldPageTracked = false
	private var currentProfileId = ""
	private var configChanged = ConfigChanged.DEFAULT
	private var avatarActive: AvatarCreatorPrefixBuilder? = null
	private var lastStartFindingMethod: String? = null
	var isWelcomeScreen = false
	private var fakeDoorTestingItemsName: String? = null
	private var numberProfilesData: NumberProfilesData? = null
	private var numberAvatars: Int? = null
	private var backNavigationTrack = false
	private var notHomeSelectedBottomMenuItemClicked = false
	private val backNavigationTrackingDelayTime = 150L



	/**
	 * This function prepares the current Ad Id.
	 */
	private var currentAdId: String? = null
		get() {
			// The raw value is stored, but "opener" and "closer" read back as null, so those
			// markers never reach an event as an ad id.
			return if (field == "opener" || field == "closer") null else field
		}

	/**
	 * Reading this has a side effect. A pending "Detail Page: Close" or "Burger Menu" is returned
	 * once and then reset, so a second read gives "Back Button".
	 */
	private val backContentFindingMethod: String
		get() {
			if (pageFindingMethod == "Detail Page: Close") {
				resetPageFindingMethod()
				return "Detail Page: Close"
			}

			if (pageFindingMethod == "Burger Menu") {
				resetPageFindingMethod()
				return "Burger Menu"
			}

			return "Back Button"
		}

	/**
	 * This function sets an ad Id.
	 *
	 * @param value the ad id value to set
	 */
	fun setAdId(value: String) {
		currentAdId = value
	}

	/**
	 * Sends 'screen_name_manual' event to analytics for a tab or top-level page.
	 *
	 * @param analyticsPageName page name for analytics
	 */
	fun logTabScreenPageView(analyticsPageName: String, isWelcomeScreen: Boolean) {
		val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
			addDetail(BrileroLogEvent.Detail.user_id, getUserId())

			addDetail(BrileroLogEvent.Detail.page_name, analyticsPageName)
			tracker.setCurrentPageName(analyticsPageName)
			// This must run before setEvent below. At this point tracker.last is still the
			// previous page view, so its page_name becomes previous_page_name. An empty tracker
			// gives "none".
			val previousPageName = if (tracker.isEmpty()) "none" else tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name)
			addDetail(BrileroLogEvent.Detail.previous_page_name, previousPageName)

			addDetail(BrileroLogEvent.Detail.content_world, "none")
			addDetail(BrileroLogEvent.Detail.content_property, "none")
			addDetail(BrileroLogEvent.Detail.detailed_action_content_property, "none")

			var contentFindingMethod = if (isWelcomeScreen) "Direct" else "Burger Menu"
			// The back-navigation flag is consumed by the first tab page view that sees it. Only
			// "Button: Zurück" and "Button: Fertig" survive from pageFindingMethod; anything else
			// becomes "Back Button".
			if (backNavigationTrack) { // if we are navigating back to a tab page
				setBackNavigationTrack(false)
				contentFindingMethod = when {
					pageFindingMethod == "Button: Zur\u00fcck" -> "Button: Zur\u00fcck"
					pageFindingMethod == "Button: Fertig" -> "Button: Fertig"
					else -> "Back Button"
				}
			}
			addDetail(BrileroLogEvent.Detail.content_findingmethod, contentFindingMethod)

			addDetail(BrileroLogEvent.Detail.menu_link, "none")
			// This runs after the finding method above, so "Header Navigation" is the last
			// content_findingmethod added. Clearing the flag limits this to one page view.
			if (tracker.getSidebarDialogOpenedFromTopNavigation()) {
				addDetail(BrileroLogEvent.Detail.content_findingmethod, "Header Navigation")
				addDetail(BrileroLogEvent.Detail.menu_link, getProfileMenuLink())
				addDetail(BrileroLogEvent.Detail.content_position, "none")
				tracker.setSidebarDialogOpenedFromTopNavigation(false)
			}

			handleLoginUserFlowTracking(this, isWelcomeScreen)

			setEmptyTeaserData(this)
		}
		Log.d(TAG, "logTabScreenPageView() - $analyticsPageName, isWelcomeScreen = $isWelcomeScreen")
		// Page views are recorded as the tracker's last event. logFakeDoorItem never calls
		// setEvent, so fake-door clicks do not change previous_page_name for later events.
		tracker.setEvent(event).trackThis()
		AdobeAnalyticsHandler.sendEvent(event, tracker)
	}

	/**
	 * Tracks the page "welcome/welcome-guest/index"
	 */
	fun logGuestWelcomeScreenPageView(isWelcomeScreen: Boolean) {
		val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
			addDetail(BrileroLogEvent.Detail.user_id, getUserId())

			addDetail(BrileroLogEvent.Detail.page_name, "welcome/welcome-guest/index")
			tracker.setCurrentPageName("welcome/welcome-guest/index")
			val previousPageName = if (tracker.isEmpty()) "none" else tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name)
			addDetail(BrileroLogEvent.Detail.previous_page_name, previousPageName)

			addDetail(BrileroLogEvent.Detail.content_world, "none")
			addDetail(BrileroLogEvent.Detail.content_property, "none")
			addDetail(BrileroLogEvent.Detail.detailed_action_content_property, "none")
			val contentFindingMethod = if (isWelcomeScreen) "Direct" else "Burger Menu"
			addDetail(BrileroLogEvent.Detail.content_findingmethod, contentFindingMethod)
			addDetail(BrileroLogEvent.Detail.menu_link, "none")
			addDetail(BrileroLogEvent.Detail.content_position, "none")

			handleLoginUserFlowTracking(this, isWelcomeScreen)

			setEmptyTeaserData(this)
		}
		Log.d(TAG, "logGuestWelcomeScreenPageView() - welcome/welcome-guest/index, isWelcomeScreen = $isWelcomeScreen")
		tracker.setEvent(event).trackThis()
		AdobeAnalyticsHandler.sendEvent(event, tracker)
	}

	/**
	 * Tracks in game content interactions such as settings the time for a round etc.
	 */
	fun logInGameContentInteraction(customContentAction: String?, customContentParameters: String?, settingChanges: String?,
									testGroup: String?) {
		val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.in_game_content_interaction).apply {
			addDetail(BrileroLogEvent.Detail.user_id, getUserId())

			addDetail(BrileroLogEvent.Detail.page_name, tracker.getCurrentPageName())
			// Unlike page views, this copies the last event's previous_page_name, not its
			// page_name. page_name comes from the tracker's current page name.
			val previousPageName = if (tracker.isEmpty()) "none" else tracker.last.event?.getDetail(BrileroLogEvent.Detail.previous_page_name)
			addDetail(BrileroLogEvent.Detail.previous_page_name, previousPageName)

			val gameTrackingUID = tracker.getLastGameTrackingUID()
			if (gameTrackingUID != null) {
				addDetail(BrileroLogEvent.Detail.media_id, "ooyalaID=$gameTrackingUID")
			}

			addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.getCurrentAssetFindingMethod() ?: "none")
			// content_position is only added for stripe finding methods, such as "Stripe: ...".
			if (getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Stripe: ")) {
				addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
			}

			addDetail(BrileroLogEvent.Detail.custom_content_action, customContentAction)
			addDetail(BrileroLogEvent.Detail.custom_content_parameters, customContentParameters)
			addDetail(BrileroLogEvent.Detail.setting_changes, settingChanges)

			val lastWorldItem = lastGameContentWorldItem
			val contentWorldValue = determineContentItemWorldValue(lastWorldItem)
			addDetail(BrileroLogEvent.Detail.content_world, contentWorldValue)

			// For example, testGroup "A" with fakeDoorTestingItemsName "x" gives "A;x". A null,
			// empty or "none" testGroup leaves only fakeDoorTestingItemsName, which may be null.
			val testGroupEntry = if (testGroup.isNullOrEmpty() || testGroup == "none") {
				fakeDoorTestingItemsName
			} else {
				"$testGroup;$fakeDoorTestingItemsName"
			}
			addDetail(BrileroLogEvent.Detail.test_group, testGroupEntry)

			// Only INTERACTIVE_VIDEO gets a real menu link; every other content type gets "none".
			when (Components.get(ContentTypeTracker::class.java).getContentType()) {
				ContentType.INTERACTIVE_VIDEO -> addDetail(BrileroLogEvent.Detail.menu_link, gamePageMenuLink)
				ContentType.LOTTERY_DETAIL -> addDetail(BrileroLogEvent.Detail.menu_link, "none")
				else -> addDetail(BrileroLogEvent.Detail.menu_link, "none")
			}
		}
		Log.d(TAG, "logInGameContentInteraction()")
		tracker.setEvent(event).trackThis()
		AdobeAnalyticsHandler.sendEvent(event, tracker)
	}

	/**
	 * Tracks a click on a button which leads the user to sa additional information or feature
	 */
	fun logFakeDoorItem(fakeDoorContentActionType: String?, title: String?, titleId : String?, name: String?, fakeDoorLocationType: FakeDoorLocationType?) {
		val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)

		val lastTrackedEvent = tracker.getLastTrackedEvent()

		// In some cases, page_name, previous_page_name and content of content_world on
		// Content Interaction relate to the current Page, therefore we need to look up the last tracked event
		if(lastTrackedEvent != null) {
			with(event) {
				setEmptyTeaserData(this)
				addDetail(BrileroLogEvent.Detail.user_id, getUserId())
				addDetail(BrileroLogEvent.Detail.page_name, lastTrackedEvent.getDetail(BrileroLogEvent.Detail.page_name))
				addDetail(BrileroLogEvent.Detail.previous_page_name, lastTrackedEvent.getDetail(BrileroLogEvent.Detail.previous_page_name))
				val lastTrackedEventContentWorld = lastTrackedEvent.getDetail(BrileroLogEvent.Detail.content_world, "none")

				if(lastTrackedEventContentWorld != "none") {
					addDetail(BrileroLogEvent.Detail.content_world, lastTrackedEvent.getDetail(BrileroLogEvent.Detail.content_world))
				} else {
					val contentWorldValue = when {
						title != null -> title
						titleId != null -> titleId
						else -> "none"
					}
					addDetail(BrileroLogEvent.Detail.content_world, contentWorldValue)
				}
			}
		}

		fakeDoorContentActionType?.let {
			// For example, type "Poll" gives "name=fake-door-test;type=poll".
			event.addDetail(BrileroLogEvent.Detail.custom_content_action,
				"name=fake-door-test;type=<fake_door_custom_content_action_replaceable>".replace(
					"<fake_door_custom_content_action_replaceable>",
					it.lowercase()
				)
			)
		}

		// Title "Quiz" with name "Star" gives "name=quiz-star". With title missing or empty and
		// name "Star", the result is "name=star". An empty or null name gives null, and the detail
		// is omitted.
		val customContentParameter = when {
			title.isNullOrEmpty() || name.isNullOrEmpty() -> name.takeUnless { it.isNullOrEmpty() }?.let { name ->
				"name=<fake_door_name_replaceable>".replace(
					"<fake_door_name_replaceable>",
					name.lowercase()
				)
			}
			else -> "name=<fake_door_title_replaceable>-<fake_door_name_replaceable>"
				.replace("<fake_door_title_replaceable>", title.lowercase())
				.replace("<fake_door_name_replaceable>", name.lowercase())
		}
		customContentParameter?.let {
			event.addDetail(BrileroLogEvent.Detail.custom_content_parameters, it)
		}

		fakeDoorLocationType?.let {
			when(fakeDoorLocationType) {
				FakeDoorLocationType.CTIM -> {

					// The title wins over titleId, lowercased, so title "Quiz" gives "CTIM: quiz".
					// If both are empty, the result is "CTIM: none".
					val contentFindingMethodCtim = when {
						!title.isNullOrEmpty() -> title.lowercase()
						!titleId.isNullOrEmpty() -> titleId.lowercase()
						else -> {
							Log.w(TAG, "logFakeDoorItem: CTIM title or title ID shouldn't be empty!")
							"none"
						}
					}

					event.addDetail(
						BrileroLogEvent.Detail.content_findingmethod,
						"CTIM: <fake_door_content_finding_method_ctim_replaceable>".replace(
							"<fake_door_content_finding_method_ctim_replaceable>",
							contentFindingMethodCtim
						)
					)

					event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())

					event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
				}
				FakeDoorLocationType.HOME_SCREEN_PILL -> {
					event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "Header Navigation")
					event.addDetail(BrileroLogEvent.Detail.content_position, "none")
					event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
				}
				FakeDoorLocationType.SIDEBAR -> {
					event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "Burger Menu")
					event.addDetail(BrileroLogEvent.Detail.content_position, "none")

					// Title "Quiz" with name "Star" gives "menu=burger menu;link=quiz-star". With
					// name alone, the link is just the name.
					val sidebarLink = when {
						!title.isNullOrEmpty() && !name.isNullOrEmpty() -> "menu=burger menu;link=<fake_door_title_replaceable>-<fake_door_name_replaceable>"
							.replace("<fake_door_title_replaceable>", title.lowercase())
							.replace("<fake_door_name_replaceable>", name.lowercase())
						!name.isNullOrEmpty() -> "menu=burger menu;link=<fake_door_name_replaceable>".replace("<fake_door_name_replaceable>", name.lowercase())
						else -> "none".also {
							Log.w(TAG, "logFakeDoorItem: both title and name are empty! The menuLink won't be set correctly!")
						}
					}

					event.addDetail(BrileroLogEvent.Detail.menu_link, sidebarLink)
				}

			}
		} ?:run {
			Log.w(TAG, "logFakeDoorItem: unhandled fakeDoorType case! Value of fake door analytics won't be correct!")
		}
		Log.d(TAG, "logFakeDoorItem()")
		AdobeAnalyticsHandler.sendEvent(event, tracker)
	}


	/**
	 * Enum which characterizes current playback status
	 */
	enum class PlaybackStatus {
		STOPPED,
		STARTED,
		JUMPED,
		PAUSED,
		RESUMED
	}


	enum class CurrentPage {
		HOME_FRAGMENT_PAGE,
		CHARACTER_DETAIL_FRAGMENT_PAGE,
		VERTICAL_DETAIL_FRAGMENT_PAGE,
		BRAND_WORLD_DETAIL_FRAGMENT_PAGE,
		MARKETING_WORLD_DETAIL_FRAGMENT_PAGE,
		LOTTERY_DETAIL_FRAGMENT_PAGE,
		LEGAL_PAGE_DIALOG_FRAGMENT,
		AUDIO_WORLD_DETAIL_FRAGMENT_PAGE,
		ERROR_PAGE_FRAGMENT
	}

	companion object {
		val TAG: String = AnalyticsLogHandler::class.java.canonicalName
	}
}
