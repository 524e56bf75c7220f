/*
 * Turns each named app log event into a context map and sends it to the Adobe Experience Platform
 * handler, the Nielsen SDK wrapper, CleverPush, the Oblanor handler and a persisted DataKitten
 * upload queue. sendEvent first writes data that does not depend on the event, such as profile,
 * avatar, test group, ECID and loading times. A branch per BrileroLogEvent then copies the event's
 * details, builds a pipe-delimited detailed action string and dispatches it. All state is shared
 * in the companion object: the DataKitten queue and its sending flag, two maps of postponed
 * page-view tracking keyed by event name, and the media id that last got a Nielsen PLAY. Postponed
 * entries wait until the matching sendPostponed… method sends them or the matching remove… method
 * drops them.
 */
package de.brilero.vod.api.logger

import android.text.TextUtils
import com.adobe.marketing.mobile.MobileCore
import com.cleverpush.CleverPush
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.getIsUserLoggedInFromSession
import de.brilero.vod.api.analytics.AnalyticsHandler
import de.brilero.vod.api.analytics.DataKitten
import de.brilero.vod.api.analytics.aep.AdobeExperienceEventType
import de.brilero.vod.api.analytics.aep.AdobeExperiencePlatformHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.oblanor.OblanorHandler
import de.brilero.vod.api.logger.ContextData.Constants as ContextDataKeys
import de.brilero.vod.api.logger.nielsen.NielsenMetadataBuilder
import de.brilero.vod.api.logger.nielsen.NielsenSdkWrapper
import de.brilero.vod.api.logger.nielsen.handler.NielsenCommand
import de.brilero.vod.api.logger.nielsen.handler.NielsenCommandType
import de.brilero.vod.api.logger.nielsen.handler.NielsenSdkType
import de.brilero.vod.api.utils.DateUtils
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.Queue

/**
 * Holds no instance state. Every member sits in the companion, so all callers share one upload
 * queue, one pair of postponed maps and one last Nielsen media id.
 */
class AdobeAnalyticsHandler {
    companion object {
        /**
         * Canonical class name. It is the log tag for Adobe and Nielsen messages and the suffix of
         * DATAKITTEN_TAG.
         */
        private val TAG = AdobeAnalyticsHandler::class.java.canonicalName
        /**
         * True while a DataKitten post is in flight. sendNextDataKitten sets it before posting and
         * both callbacks clear it. sendDataKitten checks it and does not start a second send chain
         * while one is running.
         */
        internal var isDatakittenSending = false

        /**
         * Media id of the last video that got a Nielsen PLAY command. A later start for the same
         * id skips PLAY. A video end, or resetLastNielsenMediaId, sets it back to null, so the
         * next start plays again.
         */
        private var lastNielsenMediaId: String? = null

        /**
         * Log tag for the per-event dump written by debugLogContextDataMap after each handled
         * event.
         */
        private const val ANALYTICS_LOG_TAG = "ANALYTICS_LOG_TAG"

        // DataKitten Logging constants
        private const val DATAKITTEN = "DATAKITTEN "
        /**
         * Prefix plus the class tag, so queue and upload messages can be filtered apart from the
         * other analytics logs.
         */
        internal val DATAKITTEN_TAG = DATAKITTEN + TAG
        /**
         * Endpoint for production DataKitten uploads.
         */
        private const val ANALYTICS_DATA_KITTEN_BASE_URL_PRODUCTION =
            "https://analytics.example/api/InputMobile?code=YOUR_FUNCTION_KEY"
        /**
         * Endpoint for test-environment DataKitten uploads.
         */
        private const val ANALYTICS_DATA_KITTEN_BASE_URL_TEST =
            "https://analytics.example/api/InputDev?code=YOUR_FUNCTION_KEY"
        /**
         * Selects the endpoint for all uploads. The const refers to the constant declared above.
         */
        private const val ANALYTICS_DATA_KITTEN_BASE_URL =
            ANALYTICS_DATA_KITTEN_BASE_URL_PRODUCTION

        /** The system property that sets [dataKittenUrl]. */
        const val DATA_KITTEN_URL_PROPERTY = "brilero.datakitten.url"

        /**
         * The URL the DataKitten events are posted to: ANALYTICS_DATA_KITTEN_BASE_URL unless the
         * system property [DATA_KITTEN_URL_PROPERTY] names another; the test runs point it at
         * this machine.
         */
        @JvmStatic
        var dataKittenUrl: String = System.getProperty(DATA_KITTEN_URL_PROPERTY) ?: ANALYTICS_DATA_KITTEN_BASE_URL

        /**
         * Values for DataKitten.type. page_view is used by screen_name_manual and error_page. The
         * media branch picks media_heartbeat for heartbeats and media_start for everything else.
         */
        private const val ANALYTICS_DATA_KITTEN_TRIGGER_TYPE_PAGE_VIEW = "page_view"
        private const val ANALYTICS_DATA_KITTEN_TRIGGER_TYPE_MEDIA_START = "media_start"
        private const val ANALYTICS_DATA_KITTEN_TRIGGER_TYPE_MEDIA_HEARTBEAT = "media_heartbeat"
        /**
         * FIFO of DataKittens waiting for upload. sendDataKitten first replaces it with the queue
         * stored in shared preferences, when one exists, then appends and saves it back, so unsent
         * items outlive the process. The head is removed only after a successful post.
         */
        internal var unsentDataKittens: Queue<DataKitten> = LinkedList()

        /**
         * Action name given to the AEP handler for in_game_content_interaction, in place of
         * ACTION_NAME_CONTENT_INTERACTION.
         */
        private const val IN_GAME_CONTENT_INTERACTION = "in-game_content_interaction"
        /**
         * Page-view detailed action: page name, age area in brackets, content world/property, then
         * finding method. For page "home", age area "All", no world or property and finding method
         * "Direct" it reads "pv|home(All)|none/none|Direct".
         */
        private const val PAGE_VIEW_DETAILED_ACTION_FORMAT = "pv|%s(%s)|%s/%s|%s"
        /**
         * Content interaction: the shortened action name and the parameters come first, then the
         * same page part as a page view, e.g. "ci/pro_e/none|home(All)|none/none|Direct".
         */
        private const val CONTENT_INTERACTION_DETAILED_ACTION_FORMAT = "ci/%s/%s|%s(%s)|%s/%s|%s"
        /**
         * Media interaction: type code, name code and media id, then the page part, e.g.
         * "mi/v/st/42|player(All)|none/none|Direct" for a video start of media 42.
         */
        private const val MEDIA_INTERACTION_DETAILED_ACTION_FORMAT = "mi/%s/%s/%s|%s(%s)|%s/%s|%s"
        /**
         * Ad interaction: ad type code, ad name code and a position such as "pre1" or "mid2", then
         * the page part.
         */
        private const val AD_INTERACTION_DETAILED_ACTION_FORMAT = "ai/%s/%s/%s|%s(%s)|%s/%s|%s"
        /**
         * One-letter media type codes. The builders test for game, then audio, then radio, and
         * fall back to video. A string naming several types gets the first match in that order.
         */
        private const val MEDIA_INTERACTION_TYPE_VIDEO = "v"
        private const val MEDIA_INTERACTION_TYPE_GAME = "g"
        private const val MEDIA_INTERACTION_TYPE_RADIO = "r"
        private const val MEDIA_INTERACTION_TYPE_AUDIO = "a"
        /**
         * Two-letter interaction codes. The media builder tests start, resume, pause, end and
         * heartbeat in that order. The ad builder writes st and cl as string literals.
         */
        private const val MEDIA_INTERACTION_NAME_START = "st"
        private const val MEDIA_INTERACTION_NAME_RESUME = "re"
        private const val MEDIA_INTERACTION_NAME_PAUSE = "pa"
        private const val MEDIA_INTERACTION_NAME_HEARTBEAT = "he"
        private const val MEDIA_INTERACTION_NAME_END = "en"
        private const val MEDIA_INTERACTION_NAME_CLICK = "cl"
        /**
         * Ad position prefixes. createAdInteractionDetailedAction appends a break number to them.
         */
        private const val PREROLL_IDENTIFIER = "pre"
        private const val MIDROLL_IDENTIFIER = "mid"
        /**
         * Age-area codes. PS is used when the user id value contains "Pre-School Area" and All for
         * any other value. With no user id in the map the builders write "none".
         */
        private const val DETAILED_ACTION_AGE_AREA_PRESCHOOL = "PS"
        private const val DETAILED_ACTION_AGE_AREA_ALL = "All"
        /**
         * Substring that marks a heartbeat media interaction. It selects the heartbeat trigger
         * type, adds the media interval and maps to the he code.
         */
        private const val HEARTBEAT = "heartbeat"

        /**
         * Nielsen matching strings. The bare "type=video;" is a substring test that decides
         * whether the video branch runs at all. The start, resume, pause and end strings are
         * compared for equality against the media interaction, so a value with extra fields does
         * not match them. Only the ad name is tested with contains.
         */
        private const val NIELSEN_VIDEO_EVENT = "type=video;"
        private const val NIELSEN_VIDEO_START_EVENT = "type=video;name=start"
        private const val NIELSEN_VIDEO_RESUME_EVENT = "type=video;name=resume"
        private const val NIELSEN_VIDEO_PAUSE_EVENT = "type=video;name=pause"
        private const val NIELSEN_VIDEO_END_EVENT = "type=video;name=end"

        /**
         * Exact media interaction value for a game start. It sends static metadata instead of the
         * video command list.
         */
        private const val NIELSEN_GAME_START_EVENT = "type=game;name=start"

        /**
         * Key for the postponed Nielsen map when the event carries no name.
         */
        private const val NIELSEN_STATIC_DEFAULT_KEY = "NIELSEN_STATIC"
        /**
         * Marker of the name entry inside a semicolon-separated custom content action. It is
         * stripped to leave the action name.
         */
        private const val CUSTOM_CONTENT_ACTION_NAME_PLACEHOLDER = "name="
        /**
         * State name sent to AEP for every error_page event, whatever page raised it.
         */
        private const val TRACK_STATE_NAME_ERROR_PAGE = "error page"
        /**
         * CleverPush parsing strings. An Asset_Start is sent when the media interaction contains
         * name=start, and the asset type is the text between type= and ;name.
         */
        private const val CLEVER_PUSH_NAME_START_EVENT = "name=start"
        private const val CLEVER_PUSH_MEDIA_INTERACTION_TYPE_DELIMITER = "type="
        private const val CLEVER_PUSH_MEDIA_INTERACTION_TYPE_UNKNOWN = "unknown"
        private const val CLEVER_PUSH_MEDIA_INTERACTION_NAME_DELIMITER = ";name"
        /**
         * CleverPush event names and property keys for page views and asset starts.
         */
        private const val CLEVER_PUSH_PAGE_VIEW_EVENT_NAME = "Page_View"
        private const val CLEVER_PUSH_PAGE_VIEW_PAGE_NAME_PROPERTY_KEY = "Page_Name"
        private const val CLEVER_PUSH_ASSET_START_EVENT_NAME = "Asset_Start"
        private const val CLEVER_PUSH_ASSET_START_CONTENT_WORLD_PROPERTY_KEY = "Content_World"
        private const val CLEVER_PUSH_ASSET_START_ASSET_TYPE_PROPERTY_KEY = "Asset_Type"
        private const val CLEVER_PUSH_ASSET_START_AMEE_ID_PROPERTY_KEY = "AMEE_ID"
        /**
         * Action names given to the AEP handler by the interaction branches.
         */
        private const val ACTION_NAME_CONTENT_INTERACTION = "content_interaction"
        private const val ACTION_NAME_MEDIA_INTERACTION = "media_interaction"
        private const val ACTION_NAME_AD_ACTION = "ad_action"

        /**
         * Resolved on first use. Unlike the two delegates below, callers use it without a null
         * check.
         */
        private val adobeExperiencePlatformHandler: AdobeExperiencePlatformHandler by lazy {
            Components.get(
                AdobeExperiencePlatformHandler::class.java
            )
        }

        /**
         * Nullable lookup through LazyComponentDelegate. setNumberOfAvatars and setAvatarActive
         * read it, while the other helpers call Components.get each time.
         */
        private val analyticsLogHandler: AnalyticsLogHandler?
                by LazyComponentDelegate { Components.get(AnalyticsLogHandler::class.java) }

        /**
         * Source of the DataKitten opt-out flag, consent status, persisted queue, login-aborted
         * flag and ECID. When it is null no DataKitten is queued, because every send is guarded by
         * a let on this handler.
         */
        internal val sharedPreferencesHandler: SharedPreferencesHandler?
                by LazyComponentDelegate { Components.get(SharedPreferencesHandler::class.java) }

        /**
         * Page-view Nielsen LOAD_METADATA commands held back while postponing, keyed by event
         * name. A second postponed page view of the same event replaces the first.
         */
        private val postponedNielsenStaticTrackingMap = mutableMapOf<String, NielsenCommand>()

        /**
         * Adobe page-view calls held back while postponing, keyed by event name. A later postponed
         * screen_name_manual overwrites the earlier one, so only the newest page view is sent when
         * the map is flushed.
         */
        private val postponedAdobeStaticTrackingMap = mutableMapOf<String, PostponedAdobeAnalyticsTracking>()

        /**
         * Sends everything at once; same as passing postponeExecution = false.
         */
        fun sendEvent(
            event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
            tracker: PageNavigationTracker
        ) {
            sendEvent(event, tracker, false)
        }

        /**
         * postponeExecution holds back only the AEP and Nielsen parts of a screen_name_manual page
         * view. DataKitten, CleverPush and Oblanor, and every other event type, are sent at once.
         */
        fun sendEvent(
            event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
            tracker: PageNavigationTracker,
            postponeExecution: Boolean
        ) {
            // An event without a name is dropped before any data is gathered or sent.
            val eventName = event.name ?: return
            // Gives an empty string when the log handler component or its id is missing or empty,
            // so ContextData gets a non-null id.
            val cleverPushId = Components.get(AnalyticsLogHandler::class.java)?.getCleverPushId().let {
                if (it.isNullOrEmpty()) "" else it
            }
            // A fresh map for each call. Every branch writes into it, and it is what gets sent and
            // logged.
            val contextData = ContextData(
                event.getDetail(BrileroLogEvent.Detail.user_id),
                cleverPushId
            )
            // Tracker ids are written into the event's details, so the cid/did/tid checks in the
            // branches and getDataKittenFromContextData see them. Null or empty tracker ids are
            // skipped, leaving whatever the event already carries.
            tracker.cid?.let {
                if (it.isNotEmpty())
                    event.addDetail(BrileroLogEvent.Detail.cid, it)
            }
            tracker.did?.let {
                if (it.isNotEmpty())
                    event.addDetail(BrileroLogEvent.Detail.did, it)
            }
            tracker.tid?.let {
                if (it.isNotEmpty())
                    event.addDetail(BrileroLogEvent.Detail.tid, it)
            }
            // Common and loading-time data go in first, so they are in the map before any branch
            // builds a detailed action or sends.
            setCommonContextData(contextData)
            setLoadingTimeData(event, contextData)

            // valueOf throws IllegalArgumentException for a name that is not a BrileroLogEvent
            // constant. A null name already returned above.
            when (BrileroLogEvent.valueOf(eventName)) {
                // Page view. The finding method copied here is later adjusted by
                // setContextDataForContentFindingMethod, and the content position is reset to none
                // when its detail is "null". The DataKitten is built before DETAILED_ACTION and
                // the aborted-login mark are added.
                BrileroLogEvent.screen_name_manual -> {
                    // Page name and previous page are copied as raw strings, so a missing value
                    // travels as "null".
                    contextData[ContextDataKeys.PAGE_NAME] = event.getDetail(BrileroLogEvent.Detail.page_name)
                    contextData[ContextDataKeys.PREVIOUS_PAGE_NAME] = event.getDetail(BrileroLogEvent.Detail.previous_page_name)
                    // The detail string "null" stands for a missing world. run turns it into null
                    // so the elvis yields "none", and any other value is kept.
                    contextData[ContextDataKeys.CONTENT_WORLD] = event.getDetail(BrileroLogEvent.Detail.content_world).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"
                    // Raw copy that setContextDataForContentFindingMethod may overwrite further
                    // down.
                    contextData[ContextDataKeys.CONTENT_FINDINGMETHOD] = event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
                    contextData[ContextDataKeys.CONTENT_POSITION] = event.getDetail(BrileroLogEvent.Detail.content_position)
                    // Same "null"-to-"none" mapping as the content world.
                    contextData[ContextDataKeys.MENU_LINK] = event.getDetail(BrileroLogEvent.Detail.menu_link).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"
                    // On page views products, events and teaser page are copied unconditionally,
                    // unlike the interaction branches.
                    contextData[ContextDataKeys.PRODUCTS] = event.getDetail(BrileroLogEvent.Detail.products)
                    contextData[ContextDataKeys.EVENTS] = event.getDetail(BrileroLogEvent.Detail.events)
                    contextData[ContextDataKeys.TEASER_PAGE] = event.getDetail(BrileroLogEvent.Detail.teaserPage)
                    // Optional fields are copied only when their detail is not "null", so the key
                    // is absent rather than holding "null".
                    if (event.getDetail(BrileroLogEvent.Detail.clickedTeaser) != "null") {
                        contextData[ContextDataKeys.CLICKED_TEASER] = event.getDetail(BrileroLogEvent.Detail.clickedTeaser)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.login_action) != "null") {
                        contextData[ContextDataKeys.LOGIN_ACTION] = event.getDetail(BrileroLogEvent.Detail.login_action)
                    }
                    // Setting changes are also dropped when the value is "none".
                    if (event.getDetail(BrileroLogEvent.Detail.setting_changes) != "null" && event.getDetail(
                            BrileroLogEvent.Detail.setting_changes
                        ) != "none"
                    ) {
                        contextData[ContextDataKeys.SETTING_CHANGES] = event.getDetail(BrileroLogEvent.Detail.setting_changes)
                    }
                    // If the content finding method is set, it should be sent to AEP.
                    // Otherwise, if the previous page is also set to none, it's Direct.
                    setContextDataForContentFindingMethod(contextData, event)
                    // Runs after the raw copy above and replaces a "null" position with "none".
                    if (event.getDetail(BrileroLogEvent.Detail.content_position) == "null") {
                        contextData[ContextDataKeys.CONTENT_POSITION] = "none"
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.content_property) != "null") {
                        contextData[ContextDataKeys.CONTENT_PROPERTY] = event.getDetail(BrileroLogEvent.Detail.content_property)
                    }
                    // These pick up the tracker ids written into the event at the top of
                    // sendEvent.
                    if (event.getDetail(BrileroLogEvent.Detail.cid) != "null") {
                        contextData[ContextDataKeys.CID] = event.getDetail(BrileroLogEvent.Detail.cid)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.did) != "null") {
                        contextData[ContextDataKeys.DID] = event.getDetail(BrileroLogEvent.Detail.did)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.tid) != "null") {
                        contextData[ContextDataKeys.TID] = event.getDetail(BrileroLogEvent.Detail.tid)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.error_message) != "null") {
                        contextData[ContextDataKeys.ERROR_MESSAGE] = event.getDetail(BrileroLogEvent.Detail.error_message)
                    }
                    // Queued unless the user opted out. Without a shared-preferences handler
                    // nothing is queued.
                    sharedPreferencesHandler?.let {
                        if (!it.dataKittenOptedOut) {
                            sendDataKitten(
                                getDataKittenFromContextData(event, contextData, ANALYTICS_DATA_KITTEN_TRIGGER_TYPE_PAGE_VIEW)
                            )
                        }
                    }
                    // Built after the finding method was adjusted, so the last slot shows "Direct"
                    // or the event's own method.
                    contextData[ContextDataKeys.DETAILED_ACTION] = createPageViewDetailedAction(contextData, event)
                    // Runs after the detailed action and before sending, so an aborted login
                    // reaches the sent map as LOGIN_ACTION and replaces any login action from the
                    // event.
                    checkAndHandleAbortedLogin(contextData)
                    // Goes through sendAdobeAnalyticsTracking so the page view can be held back.
                    // The state is the raw page_name detail.
                    sendAdobeAnalyticsTracking(
                        BrileroLogEvent.screen_name_manual.name,
                        ActionName.TRACK_STATE,
                        event.getDetail(BrileroLogEvent.Detail.page_name),
                        contextData,
                        AdobeExperienceEventType.PAGE_VIEW,
                        postponeExecution
                    )
                    // Nielsen static page tracking follows the same postponement flag. CleverPush
                    // and Oblanor below are never postponed.
                    sendNielsenStaticTracking(event, postponeExecution)
                    // CleverPush errors are caught inside, so a failure there does not stop the
                    // Oblanor call.
                    sendCleverPushPageTracking(event)
                    // sendOblanorPageOpenEvent skips the call when the page name is "null".
                    sendOblanorPageOpenEvent(
                        event.getDetail(BrileroLogEvent.Detail.page_name),
                        event.getDetail(BrileroLogEvent.Detail.oblanor_property_u_name),
                    )
                }
                // Same fields as a page view, but without a detailed action and without Nielsen,
                // CleverPush or Oblanor.
                BrileroLogEvent.error_page -> {
                    contextData[ContextDataKeys.PAGE_NAME] = event.getDetail(BrileroLogEvent.Detail.page_name)
                    contextData[ContextDataKeys.PREVIOUS_PAGE_NAME] = event.getDetail(BrileroLogEvent.Detail.previous_page_name)
                    contextData[ContextDataKeys.CONTENT_WORLD] = event.getDetail(BrileroLogEvent.Detail.content_world).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"
                    contextData[ContextDataKeys.CONTENT_FINDINGMETHOD] = event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
                    contextData[ContextDataKeys.CONTENT_POSITION] = event.getDetail(BrileroLogEvent.Detail.content_position)
                    contextData[ContextDataKeys.MENU_LINK] = event.getDetail(BrileroLogEvent.Detail.menu_link).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"
                    contextData[ContextDataKeys.PRODUCTS] = event.getDetail(BrileroLogEvent.Detail.products)
                    contextData[ContextDataKeys.EVENTS] = event.getDetail(BrileroLogEvent.Detail.events)
                    contextData[ContextDataKeys.TEASER_PAGE] = event.getDetail(BrileroLogEvent.Detail.teaserPage)
                    if (event.getDetail(BrileroLogEvent.Detail.clickedTeaser) != "null") {
                        contextData[ContextDataKeys.CLICKED_TEASER] = event.getDetail(BrileroLogEvent.Detail.clickedTeaser)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.login_action) != "null") {
                        contextData[ContextDataKeys.LOGIN_ACTION] = event.getDetail(BrileroLogEvent.Detail.login_action)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.setting_changes) != "null" && event.getDetail(
                            BrileroLogEvent.Detail.setting_changes
                        ) != "none"
                    ) {
                        contextData[ContextDataKeys.SETTING_CHANGES] = event.getDetail(BrileroLogEvent.Detail.setting_changes)
                    }
                    // If the content finding method is set, it should be sent to AEP.
                    // Otherwise, if the previous page is also set to none, it's Direct.
                    setContextDataForContentFindingMethod(contextData, event)
                    if (event.getDetail(BrileroLogEvent.Detail.content_position) == "null") {
                        contextData[ContextDataKeys.CONTENT_POSITION] = "none"
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.content_property) != "null") {
                        contextData[ContextDataKeys.CONTENT_PROPERTY] = event.getDetail(BrileroLogEvent.Detail.content_property)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.cid) != "null") {
                        contextData[ContextDataKeys.CID] = event.getDetail(BrileroLogEvent.Detail.cid)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.did) != "null") {
                        contextData[ContextDataKeys.DID] = event.getDetail(BrileroLogEvent.Detail.did)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.tid) != "null") {
                        contextData[ContextDataKeys.TID] = event.getDetail(BrileroLogEvent.Detail.tid)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.error_message) != "null") {
                        contextData[ContextDataKeys.ERROR_MESSAGE] = event.getDetail(BrileroLogEvent.Detail.error_message)
                    }
                    // Error pages queue a page_view DataKitten under the same opt-out rule as
                    // normal page views.
                    sharedPreferencesHandler?.let {
                        if (!it.dataKittenOptedOut) {
                            sendDataKitten(
                                getDataKittenFromContextData(event, contextData, ANALYTICS_DATA_KITTEN_TRIGGER_TYPE_PAGE_VIEW)
                            )
                        }
                    }
                    checkAndHandleAbortedLogin(contextData)
                    // Sent straight to the AEP handler, so postponeExecution has no effect on
                    // error pages. The state is always "error page", and the page name travels in
                    // PAGE_NAME.
                    adobeExperiencePlatformHandler.sendEvent(
                        ActionName.TRACK_STATE,
                        TRACK_STATE_NAME_ERROR_PAGE,
                        contextData,
                        AdobeExperienceEventType.PAGE_VIEW
                    )
                }
                // Media playback events. Products, events, teaser fields and media id are optional
                // here. No setContextDataForContentFindingMethod runs, so the finding method is
                // the raw detail.
                BrileroLogEvent.media_interaction -> {
                    contextData[ContextDataKeys.PAGE_NAME] = event.getDetail(BrileroLogEvent.Detail.page_name)
                    contextData[ContextDataKeys.PREVIOUS_PAGE_NAME] =
                        event.getDetail(BrileroLogEvent.Detail.previous_page_name)
                    contextData[ContextDataKeys.CONTENT_WORLD] = event.getDetail(BrileroLogEvent.Detail.content_world).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"
                    contextData[ContextDataKeys.CONTENT_PROPERTY] =
                        event.getDetail(BrileroLogEvent.Detail.content_property)
                    contextData[ContextDataKeys.CONTENT_FINDINGMETHOD] =
                        event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
                    contextData[ContextDataKeys.CONTENT_POSITION] =
                        event.getDetail(BrileroLogEvent.Detail.content_position)
                    contextData[ContextDataKeys.MENU_LINK] = event.getDetail(BrileroLogEvent.Detail.menu_link).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"

                    // Optional fields are skipped when their detail is "null", so the key is left
                    // out of the map.
                    if (event.getDetail(BrileroLogEvent.Detail.products) != "null") {
                        contextData[ContextDataKeys.PRODUCTS] =
                            event.getDetail(BrileroLogEvent.Detail.products)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.events) != "null") {
                        contextData[ContextDataKeys.EVENTS] =
                            event.getDetail(BrileroLogEvent.Detail.events)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.teaserPage) != "null") {
                        contextData[ContextDataKeys.TEASER_PAGE] = event.getDetail(BrileroLogEvent.Detail.teaserPage)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.clickedTeaser) != "null") {
                        contextData[ContextDataKeys.CLICKED_TEASER] = event.getDetail(BrileroLogEvent.Detail.clickedTeaser)
                    }
                    // Always copied; the detailed action builder derives the type and name codes
                    // from it.
                    contextData[ContextDataKeys.MEDIA_INTERACTION] =
                        event.getDetail(BrileroLogEvent.Detail.media_interaction)
                    if (event.getDetail(BrileroLogEvent.Detail.media_id) != "null") {
                        contextData[ContextDataKeys.MEDIA_ID] = event.getDetail(BrileroLogEvent.Detail.media_id)
                    }
                    // Sampling, visibility and accessibility are copied as raw strings, "null"
                    // included.
                    contextData[ContextDataKeys.MEDIA_SAMPLING] = event.getDetail(BrileroLogEvent.Detail.media_sampling)
                    contextData[ContextDataKeys.MEDIA_VISIBILITY] = event.getDetail(BrileroLogEvent.Detail.media_visibility)
                    contextData[ContextDataKeys.MEDIA_ACCESSIBILITY] = event.getDetail(BrileroLogEvent.Detail.media_accessibility)
                    // MEDIA_PERCENTAGE_VIEWED is added only for interactions naming video, audio
                    // or trailer.
                    if (doesEventSupportMediaPercentageViewed(event)) {
                        contextData[ContextDataKeys.MEDIA_PERCENTAGE_VIEWED] =
                            event.getDetail(BrileroLogEvent.Detail.media_percentage_viewed)
                    }

                    // The trigger type is media_heartbeat when the interaction contains heartbeat
                    // and media_start otherwise. "type=video;name=pause" therefore gets
                    // media_start but is not queued, since only name=start and name=heartbeat pass
                    // the check below.
                    var dataKittenTriggerType: String
                    // Only heartbeats carry MEDIA_INTERVAL.
                    if (event.getDetail(BrileroLogEvent.Detail.media_interaction).contains(HEARTBEAT)) {
                        contextData[ContextDataKeys.MEDIA_INTERVAL] = event.getDetail(BrileroLogEvent.Detail.media_interval)
                        dataKittenTriggerType = ANALYTICS_DATA_KITTEN_TRIGGER_TYPE_MEDIA_HEARTBEAT
                    } else {
                        dataKittenTriggerType = ANALYTICS_DATA_KITTEN_TRIGGER_TYPE_MEDIA_START
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.media_interaction).contains("name=start") ||
                        event.getDetail(BrileroLogEvent.Detail.media_interaction).contains("name=heartbeat")
                    ) {
                        // Same opt-out guard as for page views.
                        sharedPreferencesHandler?.let {
                            if (!it.dataKittenOptedOut) {
                                sendDataKitten(
                                    getDataKittenFromContextData(
                                        event,
                                        contextData,
                                        dataKittenTriggerType
                                    )
                                )
                            }
                        }
                    }
                    // Built after all media fields are in the map. The builder reads
                    // MEDIA_INTERACTION, MEDIA_ID, PAGE_NAME, USER_ID, CONTENT_WORLD and
                    // CONTENT_FINDINGMETHOD from it.
                    contextData[ContextDataKeys.DETAILED_ACTION] =
                        createMediaInteractionDetailedAction(contextData, event)
                    checkAndHandleAbortedLogin(contextData)
                    adobeExperiencePlatformHandler.sendEvent(
                        ActionName.TRACK_ACTION,
                        ACTION_NAME_MEDIA_INTERACTION,
                        contextData,
                        AdobeExperienceEventType.INTERACTION
                    )
                    // After AEP, the Nielsen commands and then the CleverPush asset start are
                    // sent. checkAndSendCleverPushEvent also clears the last asset id.
                    checkAndSendNielsenEvent(event)
                    checkAndSendCleverPushEvent(event)
                }
                // Ad events share the media fields and add AD_INTERACTION and AD_MEDIA, which
                // drive the ad detailed action and the Nielsen commands. No DataKitten and no
                // CleverPush event is sent for ads.
                BrileroLogEvent.ad_action -> {
                    contextData[ContextDataKeys.PAGE_NAME] = event.getDetail(BrileroLogEvent.Detail.page_name)
                    contextData[ContextDataKeys.PREVIOUS_PAGE_NAME] =
                        event.getDetail(BrileroLogEvent.Detail.previous_page_name)
                    contextData[ContextDataKeys.CONTENT_WORLD] = event.getDetail(BrileroLogEvent.Detail.content_world).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"
                    contextData[ContextDataKeys.CONTENT_PROPERTY] =
                        event.getDetail(BrileroLogEvent.Detail.content_property)
                    contextData[ContextDataKeys.CONTENT_FINDINGMETHOD] =
                        event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
                    contextData[ContextDataKeys.CONTENT_POSITION] =
                        event.getDetail(BrileroLogEvent.Detail.content_position)
                    contextData[ContextDataKeys.MENU_LINK] = event.getDetail(BrileroLogEvent.Detail.menu_link).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"

                    if (event.getDetail(BrileroLogEvent.Detail.products) != "null") {
                        contextData[ContextDataKeys.PRODUCTS] =
                            event.getDetail(BrileroLogEvent.Detail.products)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.events) != "null") {
                        contextData[ContextDataKeys.EVENTS] =
                            event.getDetail(BrileroLogEvent.Detail.events)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.teaserPage) != "null") {
                        contextData[ContextDataKeys.TEASER_PAGE] = event.getDetail(BrileroLogEvent.Detail.teaserPage)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.clickedTeaser) != "null") {
                        contextData[ContextDataKeys.CLICKED_TEASER] = event.getDetail(BrileroLogEvent.Detail.clickedTeaser)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.media_id) != "null") {
                        contextData[ContextDataKeys.MEDIA_ID] = event.getDetail(BrileroLogEvent.Detail.media_id)
                    }
                    contextData[ContextDataKeys.MEDIA_SAMPLING] = event.getDetail(BrileroLogEvent.Detail.media_sampling)
                    contextData[ContextDataKeys.MEDIA_VISIBILITY] = event.getDetail(BrileroLogEvent.Detail.media_visibility)
                    contextData[ContextDataKeys.MEDIA_ACCESSIBILITY] = event.getDetail(BrileroLogEvent.Detail.media_accessibility)
                    if (doesEventSupportMediaPercentageViewed(event)) {
                        contextData[ContextDataKeys.MEDIA_PERCENTAGE_VIEWED] =
                            event.getDetail(BrileroLogEvent.Detail.media_percentage_viewed)
                    }
                    // The builder parses AD_INTERACTION for preroll/midroll and a break number
                    // after a space, and AD_MEDIA for the ad type and start/click.
                    contextData[ContextDataKeys.AD_INTERACTION] =
                        event.getDetail(BrileroLogEvent.Detail.ad_interaction)
                    contextData[ContextDataKeys.AD_MEDIA] = event.getDetail(BrileroLogEvent.Detail.ad_media)
                    contextData[ContextDataKeys.DETAILED_ACTION] = createAdInteractionDetailedAction(contextData, event)
                                     checkAndHandleAbortedLogin(contextData)
                    adobeExperiencePlatformHandler.sendEvent(
                        ActionName.TRACK_ACTION,
                        ACTION_NAME_AD_ACTION,
                        contextData,
                        AdobeExperienceEventType.INTERACTION
                    )
                    // The Nielsen step sees the ad through ad_media and ad_interaction. A midroll
                    // interaction queues STOP, and an ad name containing the video start string
                    // can queue PLAY.
                    checkAndSendNielsenEvent(event)
                }
                // Generic content interaction. It also copies user status, login status and
                // account id, each dropped when "null" or "none", plus avatar_edited. No
                // DataKitten, Nielsen, CleverPush or Oblanor call is made.
                BrileroLogEvent.content_interaction -> {
                    contextData[ContextDataKeys.PAGE_NAME] = event.getDetail(BrileroLogEvent.Detail.page_name)
                    contextData[ContextDataKeys.PREVIOUS_PAGE_NAME] =
                        event.getDetail(BrileroLogEvent.Detail.previous_page_name)
                    contextData[ContextDataKeys.CONTENT_WORLD] = event.getDetail(BrileroLogEvent.Detail.content_world).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"
                    contextData[ContextDataKeys.CONTENT_FINDINGMETHOD] =
                        event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
                    contextData[ContextDataKeys.CONTENT_POSITION] =
                        event.getDetail(BrileroLogEvent.Detail.content_position)
                    contextData[ContextDataKeys.MENU_LINK] = event.getDetail(BrileroLogEvent.Detail.menu_link).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"

                    // Tracker ids from the top of sendEvent appear here when the event had none.
                    if (event.getDetail(BrileroLogEvent.Detail.cid) != "null") {
                        contextData[ContextDataKeys.CID] = event.getDetail(BrileroLogEvent.Detail.cid)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.did) != "null") {
                        contextData[ContextDataKeys.DID] = event.getDetail(BrileroLogEvent.Detail.did)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.tid) != "null") {
                        contextData[ContextDataKeys.TID] = event.getDetail(BrileroLogEvent.Detail.tid)
                    }
                    // Position is first copied raw above and then replaced by "none" when missing.
                    if (event.getDetail(BrileroLogEvent.Detail.content_position) == "null") {
                        contextData[ContextDataKeys.CONTENT_POSITION] = "none"
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.products) != "null") {
                        contextData[ContextDataKeys.PRODUCTS] =
                            event.getDetail(BrileroLogEvent.Detail.products)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.events) != "null") {
                        contextData[ContextDataKeys.EVENTS] =
                            event.getDetail(BrileroLogEvent.Detail.events)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.teaserPage) != "null") {
                        contextData[ContextDataKeys.TEASER_PAGE] = event.getDetail(BrileroLogEvent.Detail.teaserPage)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.clickedTeaser) != "null") {
                        contextData[ContextDataKeys.CLICKED_TEASER] = event.getDetail(BrileroLogEvent.Detail.clickedTeaser)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.media_id) != "null") {
                        contextData[ContextDataKeys.MEDIA_ID] = event.getDetail(BrileroLogEvent.Detail.media_id)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.login_action) != "null") {
                        contextData[ContextDataKeys.LOGIN_ACTION] = event.getDetail(BrileroLogEvent.Detail.login_action)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.setting_changes) != "null" && event.getDetail(
                            BrileroLogEvent.Detail.setting_changes
                        ) != "none"
                    ) {
                        contextData[ContextDataKeys.SETTING_CHANGES] = event.getDetail(BrileroLogEvent.Detail.setting_changes)
                    }
                    // Values of "none" are treated like "null" and left out.
                    if (event.getDetail(BrileroLogEvent.Detail.user_status) != "null" && event.getDetail(
                            BrileroLogEvent.Detail.user_status
                        ) != "none"
                    ) {
                        contextData[ContextDataKeys.USER_STATUS] = event.getDetail(BrileroLogEvent.Detail.user_status)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.user_loginstatus) != "null" && event.getDetail(
                            BrileroLogEvent.Detail.user_loginstatus
                        ) != "none"
                    ) {
                        contextData[ContextDataKeys.USER_LOGIN_STATUS] =
                            event.getDetail(BrileroLogEvent.Detail.user_loginstatus)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.account_id) != "null" && event.getDetail(
                            BrileroLogEvent.Detail.account_id
                        ) != "none"
                    ) {
                        contextData[ContextDataKeys.ACCOUNT_ID] = event.getDetail(BrileroLogEvent.Detail.account_id)
                    }
                    // Always copied; createContentInteractionDetailedAction extracts the shortened
                    // name from it.
                    contextData[ContextDataKeys.CUSTOM_CONTENT_ACTION] =
                        event.getDetail(BrileroLogEvent.Detail.custom_content_action)
                    if (event.getDetail(BrileroLogEvent.Detail.custom_content_parameters) != "null") {
                        contextData[ContextDataKeys.CUSTOM_CONTENT_PARAMETERS] =
                            event.getDetail(BrileroLogEvent.Detail.custom_content_parameters)
                    }
                    // Copied only when the event carries an avatar_edited detail other than
                    // "null".
                    if (event.getDetail(BrileroLogEvent.Detail.avatar_edited) != "null") {
                        contextData[ContextDataKeys.AVATAR_EDITED] =
                            event.getDetail(BrileroLogEvent.Detail.avatar_edited)
                    }
                    contextData[ContextDataKeys.DETAILED_ACTION] =
                        createContentInteractionDetailedAction(contextData, event)
                    checkAndHandleAbortedLogin(contextData)
                    adobeExperiencePlatformHandler.sendEvent(
                        ActionName.TRACK_ACTION,
                        ACTION_NAME_CONTENT_INTERACTION,
                        contextData,
                        AdobeExperienceEventType.INTERACTION
                    )
                }
                // Slider interaction: a reduced content interaction without products, events,
                // teaser fields or media id. It is sent under the same content_interaction action
                // name.
                BrileroLogEvent.slider_content_interaction -> {
                    contextData[ContextDataKeys.PAGE_NAME] = event.getDetail(BrileroLogEvent.Detail.page_name)
                    contextData[ContextDataKeys.PREVIOUS_PAGE_NAME] =
                        event.getDetail(BrileroLogEvent.Detail.previous_page_name)
                    contextData[ContextDataKeys.CONTENT_WORLD] = event.getDetail(BrileroLogEvent.Detail.content_world).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"
                    contextData[ContextDataKeys.MENU_LINK] = event.getDetail(BrileroLogEvent.Detail.menu_link).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"
                    contextData[ContextDataKeys.CONTENT_PROPERTY] =
                        event.getDetail(BrileroLogEvent.Detail.content_property)
                    contextData[ContextDataKeys.CONTENT_FINDINGMETHOD] =
                        event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
                    contextData[ContextDataKeys.CONTENT_POSITION] =
                        event.getDetail(BrileroLogEvent.Detail.content_position)

                    if (event.getDetail(BrileroLogEvent.Detail.cid) != "null") {
                        contextData[ContextDataKeys.CID] = event.getDetail(BrileroLogEvent.Detail.cid)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.did) != "null") {
                        contextData[ContextDataKeys.DID] = event.getDetail(BrileroLogEvent.Detail.did)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.tid) != "null") {
                        contextData[ContextDataKeys.TID] = event.getDetail(BrileroLogEvent.Detail.tid)
                    }

                    // The action string feeds the detailed action; parameters are optional.
                    contextData[ContextDataKeys.CUSTOM_CONTENT_ACTION] =
                        event.getDetail(BrileroLogEvent.Detail.custom_content_action)
                    if (event.getDetail(BrileroLogEvent.Detail.custom_content_parameters) != "null") {
                        contextData[ContextDataKeys.CUSTOM_CONTENT_PARAMETERS] =
                            event.getDetail(BrileroLogEvent.Detail.custom_content_parameters)
                    }

                    contextData[ContextDataKeys.DETAILED_ACTION] =
                        createContentInteractionDetailedAction(contextData, event)
                    checkAndHandleAbortedLogin(contextData)
                    adobeExperiencePlatformHandler.sendEvent(
                        ActionName.TRACK_ACTION,
                        ACTION_NAME_CONTENT_INTERACTION,
                        contextData,
                        AdobeExperienceEventType.INTERACTION
                    )
                }
                // Lottery interaction. Products, events and teaser page are copied
                // unconditionally, so a missing value is sent as the string "null".
                BrileroLogEvent.lottery_content_interaction -> {
                    contextData[ContextDataKeys.PAGE_NAME] = event.getDetail(BrileroLogEvent.Detail.page_name)
                    contextData[ContextDataKeys.PREVIOUS_PAGE_NAME] =
                        event.getDetail(BrileroLogEvent.Detail.previous_page_name)
                    contextData[ContextDataKeys.CONTENT_WORLD] = event.getDetail(BrileroLogEvent.Detail.content_world).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"
                    contextData[ContextDataKeys.MENU_LINK] = event.getDetail(BrileroLogEvent.Detail.menu_link).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"
                    contextData[ContextDataKeys.CONTENT_FINDINGMETHOD] =
                        event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
                    contextData[ContextDataKeys.CONTENT_POSITION] =
                        event.getDetail(BrileroLogEvent.Detail.content_position)
                    contextData[ContextDataKeys.PRODUCTS] =
                        event.getDetail(BrileroLogEvent.Detail.products)
                    contextData[ContextDataKeys.EVENTS] =
                        event.getDetail(BrileroLogEvent.Detail.events)
                    contextData[ContextDataKeys.TEASER_PAGE] =
                        event.getDetail(BrileroLogEvent.Detail.teaserPage)
                    if (event.getDetail(BrileroLogEvent.Detail.clickedTeaser) != "null") {
                        contextData[ContextDataKeys.CLICKED_TEASER] = event.getDetail(BrileroLogEvent.Detail.clickedTeaser)
                    }
                    // Same custom content action handling as the other content branches.
                    contextData[ContextDataKeys.CUSTOM_CONTENT_ACTION] =
                        event.getDetail(BrileroLogEvent.Detail.custom_content_action)
                    if (event.getDetail(BrileroLogEvent.Detail.custom_content_parameters) != "null") {
                        contextData[ContextDataKeys.CUSTOM_CONTENT_PARAMETERS] =
                            event.getDetail(BrileroLogEvent.Detail.custom_content_parameters)
                    }
                    contextData[ContextDataKeys.DETAILED_ACTION] = createContentInteractionDetailedAction(
                        contextData,
                        event
                    )
                   checkAndHandleAbortedLogin(contextData)
                    adobeExperiencePlatformHandler.sendEvent(
                        ActionName.TRACK_ACTION,
                        ACTION_NAME_CONTENT_INTERACTION,
                        contextData,
                        AdobeExperienceEventType.INTERACTION
                    )
                }
                // In-game interaction, sent under its own action name. It copies custom content
                // parameters unconditionally and does not call checkAndHandleAbortedLogin, so a
                // pending aborted-login flag stays stored for the next event that checks it.
                BrileroLogEvent.in_game_content_interaction -> {
                    contextData[ContextDataKeys.PAGE_NAME] = event.getDetail(BrileroLogEvent.Detail.page_name)
                    contextData[ContextDataKeys.PREVIOUS_PAGE_NAME] =
                        event.getDetail(BrileroLogEvent.Detail.previous_page_name)
                    contextData[ContextDataKeys.CONTENT_WORLD] = event.getDetail(BrileroLogEvent.Detail.content_world).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"
                    contextData[ContextDataKeys.CONTENT_FINDINGMETHOD] =
                        event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
                    contextData[ContextDataKeys.CONTENT_POSITION] =
                        event.getDetail(BrileroLogEvent.Detail.content_position)
                    contextData[ContextDataKeys.MENU_LINK] = event.getDetail(BrileroLogEvent.Detail.menu_link).run {
                        if (this == "null") {
                            null
                        } else {
                            this
                        }
                    } ?: "none"
                    contextData[ContextDataKeys.CUSTOM_CONTENT_ACTION] =
                        event.getDetail(BrileroLogEvent.Detail.custom_content_action)
                    contextData[ContextDataKeys.CUSTOM_CONTENT_PARAMETERS] =
                        event.getDetail(BrileroLogEvent.Detail.custom_content_parameters)
                    // Setting changes are skipped for "null" and "none", as on page views.
                    if (event.getDetail(BrileroLogEvent.Detail.setting_changes) != "null" && event.getDetail(
                            BrileroLogEvent.Detail.setting_changes
                        ) != "none"
                    ) {
                        contextData[ContextDataKeys.SETTING_CHANGES] = event.getDetail(BrileroLogEvent.Detail.setting_changes)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.products) != "null") {
                        contextData[ContextDataKeys.PRODUCTS] =
                            event.getDetail(BrileroLogEvent.Detail.products)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.events) != "null") {
                        contextData[ContextDataKeys.EVENTS] =
                            event.getDetail(BrileroLogEvent.Detail.events)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.teaserPage) != "null") {
                        contextData[ContextDataKeys.TEASER_PAGE] = event.getDetail(BrileroLogEvent.Detail.teaserPage)
                    }
                    if (event.getDetail(BrileroLogEvent.Detail.clickedTeaser) != "null") {
                        contextData[ContextDataKeys.CLICKED_TEASER] = event.getDetail(BrileroLogEvent.Detail.clickedTeaser)
                    }
                    // The content builder does not read MEDIA_ID, so writing that key after this
                    // call changes only the AEP payload.
                    contextData[ContextDataKeys.DETAILED_ACTION] = createContentInteractionDetailedAction(
                        contextData,
                        event
                    )
                    if (event.getDetail(BrileroLogEvent.Detail.media_id) != "null") {
                        contextData[ContextDataKeys.MEDIA_ID] = event.getDetail(BrileroLogEvent.Detail.media_id)
                    }
                    adobeExperiencePlatformHandler.sendEvent(
                        ActionName.TRACK_ACTION,
                        IN_GAME_CONTENT_INTERACTION,
                        contextData,
                        AdobeExperienceEventType.INTERACTION
                    )
                }
            }
            // Runs for every handled event after dispatch and dumps the final map.
            debugLogContextDataMap(contextData, eventName)
        }

        /**
         * Skips the call when the page name detail is "null". A missing OblanorHandler also means
         * no call.
         */
        private fun sendOblanorPageOpenEvent(pageName: String, propertyName: String){
            if(pageName != "null"){
                Components.get(OblanorHandler::class.java)?.sendPageOpened(pageName, propertyName)
            }
        }

        /**
         * Reads the already-filled map, not raw details, for page, age area, world and finding
         * method. Only the content property comes from the detailed_action_content_property
         * detail, with "null" becoming "none". A missing PAGE_NAME prints as "null" through
         * String.format.
         */
        private fun createPageViewDetailedAction(
            contextDataEntityMap: ContextData,
            event: Event<BrileroLogEvent, BrileroLogEvent.Detail>
        ): String {
            val pageName = contextDataEntityMap[ContextDataKeys.PAGE_NAME]
            // Age area from USER_ID: a value containing "Pre-School Area" gives PS, any other
            // value gives All, and no value gives none.
            val ageArea = contextDataEntityMap[ContextDataKeys.USER_ID].run {
                if (this != null) {
                    when {
                        contains("Pre-School Area") -> DETAILED_ACTION_AGE_AREA_PRESCHOOL
                        else -> DETAILED_ACTION_AGE_AREA_ALL
                    }
                } else null
            } ?: "none"
            val contentWorld = contextDataEntityMap[ContextDataKeys.CONTENT_WORLD] ?: "none"
            val contentProperty =
                if (event.getDetail(BrileroLogEvent.Detail.detailed_action_content_property) != "null") {
                    event.getDetail(BrileroLogEvent.Detail.detailed_action_content_property)
                } else {
                    "none"
                }
            val contentFindingMethod = contextDataEntityMap[ContextDataKeys.CONTENT_FINDINGMETHOD] ?: "none"
            return String.format(
                PAGE_VIEW_DETAILED_ACTION_FORMAT,
                pageName,
                ageArea,
                contentWorld,
                contentProperty,
                contentFindingMethod
            )
        }

        /**
         * Media builder, with type and name codes from ordered substring tests on
         * MEDIA_INTERACTION. For "type=audio;name=resume" on page "player", media 7, no user id,
         * no world or property and finding method "search" it returns
         * "mi/a/re/7|player(none)|none/none|search".
         */
        private fun createMediaInteractionDetailedAction(
            contextDataEntityMap: ContextData,
            event: Event<BrileroLogEvent, BrileroLogEvent.Detail>
        ): String {
            // game wins over audio and radio. Anything else, including a missing value, counts as
            // video.
            val mediaType = contextDataEntityMap[ContextDataKeys.MEDIA_INTERACTION].run {
                when {
                    this?.contains("game") == true -> MEDIA_INTERACTION_TYPE_GAME
                    this?.contains("audio") == true -> MEDIA_INTERACTION_TYPE_AUDIO
                    this?.contains("radio") == true -> MEDIA_INTERACTION_TYPE_RADIO
                    else -> MEDIA_INTERACTION_TYPE_VIDEO
                }
            }
            // An interaction matching none of the names yields an empty code, giving "mi/v//42|…"
            // for a video of media 42.
            val mediaName = contextDataEntityMap[ContextDataKeys.MEDIA_INTERACTION].run {
                when {
                    this?.contains("start") == true -> MEDIA_INTERACTION_NAME_START
                    this?.contains("resume") == true -> MEDIA_INTERACTION_NAME_RESUME
                    this?.contains("pause") == true -> MEDIA_INTERACTION_NAME_PAUSE
                    this?.contains("end") == true -> MEDIA_INTERACTION_NAME_END
                    this?.contains(HEARTBEAT) == true -> MEDIA_INTERACTION_NAME_HEARTBEAT
                    else -> ""
                }
            }
            // Absent when the media_id detail was "null", in which case String.format writes
            // "null" in this slot.
            val mediaId = contextDataEntityMap[ContextDataKeys.MEDIA_ID]
            val pageName = contextDataEntityMap[ContextDataKeys.PAGE_NAME]
            val ageArea = contextDataEntityMap[ContextDataKeys.USER_ID].run {
                if (this != null) {
                    when {
                        contains("Pre-School Area") -> DETAILED_ACTION_AGE_AREA_PRESCHOOL
                        else -> DETAILED_ACTION_AGE_AREA_ALL
                    }
                } else null
            } ?: "none"

            val contentWorld = contextDataEntityMap[ContextDataKeys.CONTENT_WORLD] ?: "none"
            val contentProperty =
                if (event.getDetail(BrileroLogEvent.Detail.detailed_action_content_property) != "null") {
                    event.getDetail(BrileroLogEvent.Detail.detailed_action_content_property)
                } else {
                    "none"
                }
            val contentFindingMethod = contextDataEntityMap[ContextDataKeys.CONTENT_FINDINGMETHOD] ?: "none"
            return String.format(
                MEDIA_INTERACTION_DETAILED_ACTION_FORMAT,
                mediaType,
                mediaName,
                mediaId,
                pageName,
                ageArea,
                contentWorld,
                contentProperty,
                contentFindingMethod
            )
        }

        /**
         * Ad builder. With AD_MEDIA "type=video;name=start" and AD_INTERACTION "midroll 2" it
         * returns "ai/v/st/mid2|" followed by the page part.
         */
        private fun createAdInteractionDetailedAction(
            contextDataEntityMap: ContextData,
            event: Event<BrileroLogEvent, BrileroLogEvent.Detail>
        ): String {
            val adType = contextDataEntityMap[ContextDataKeys.AD_MEDIA].run {
                when {
                    this?.contains("game") == true -> MEDIA_INTERACTION_TYPE_GAME
                    this?.contains("audio") == true -> MEDIA_INTERACTION_TYPE_AUDIO
                    this?.contains("radio") == true -> MEDIA_INTERACTION_TYPE_RADIO
                    else -> MEDIA_INTERACTION_TYPE_VIDEO
                }
            }
            // start is tested before click. Ad media matching neither leaves the slot empty.
            val adName = contextDataEntityMap[ContextDataKeys.AD_MEDIA].run {
                when {
                    this?.contains("start") == true -> "st"
                    this?.contains("click") == true -> "cl"
                    else -> ""
                }
            }
            // The prefix is pre for preroll and mid for everything else. The second
            // space-separated word is appended, defaulting to 1: "preroll" alone gives "pre1", and
            // a missing value gives "mid1".
            val adPosition = contextDataEntityMap[ContextDataKeys.AD_INTERACTION].run {
                val adPosition = when {
                    this?.contains("preroll") == true -> PREROLL_IDENTIFIER
                    this?.contains("midroll") == true -> MIDROLL_IDENTIFIER
                    else -> MIDROLL_IDENTIFIER
                }
                adPosition + (this?.split(" ")?.getOrNull(1) ?: "1")
            }
            val pageName = contextDataEntityMap[ContextDataKeys.PAGE_NAME]
            val ageArea = contextDataEntityMap[ContextDataKeys.USER_ID].run {
                if (this != null) {
                    when {
                        contains("Pre-School Area") -> DETAILED_ACTION_AGE_AREA_PRESCHOOL
                        else -> DETAILED_ACTION_AGE_AREA_ALL
                    }
                } else null
            } ?: "none"

            val contentWorld = contextDataEntityMap[ContextDataKeys.CONTENT_WORLD] ?: "none"
            val contentProperty =
                if (event.getDetail(BrileroLogEvent.Detail.detailed_action_content_property) != "null") {
                    event.getDetail(BrileroLogEvent.Detail.detailed_action_content_property)
                } else {
                    "none"
                }
            val contentFindingMethod = contextDataEntityMap[ContextDataKeys.CONTENT_FINDINGMETHOD] ?: "none"
            return String.format(
                AD_INTERACTION_DETAILED_ACTION_FORMAT,
                adType,
                adName,
                adPosition,
                pageName,
                ageArea,
                contentWorld,
                contentProperty,
                contentFindingMethod
            )
        }

        /**
         * Content builder. The action name is the text after name= in the first
         * semicolon-separated entry that contains name=, cut to three characters. A
         * create/edit/delete suffix found anywhere in the action is then appended.
         */
        private fun createContentInteractionDetailedAction(
            contextDataEntityMap: ContextData,
            event: Event<BrileroLogEvent, BrileroLogEvent.Detail>
        ): String {
            // Example: "type=edit;name=profile" gives entry "name=profile", then "profile", then
            // "pro" plus "_e", so "pro_e". "name=ab" stays "ab". With no name= entry or no action
            // at all the slot is "none".
            val customContentActionName =
                contextDataEntityMap[ContextDataKeys.CUSTOM_CONTENT_ACTION]?.run {
                    this.split(";")
                        .firstOrNull { it.contains(CUSTOM_CONTENT_ACTION_NAME_PLACEHOLDER) }?.let { nameEntry ->
                            val name = nameEntry.replace(CUSTOM_CONTENT_ACTION_NAME_PLACEHOLDER, "")
                            if (name.length > 3) {
                                name.substring(0, 3) + handleProfileSuccessfulCompletionCustomContentActionName(
                                    this
                                )
                            } else {
                                name + handleProfileSuccessfulCompletionCustomContentActionName(this)
                            }
                        }
                        ?: "none"
                } ?: "none"
            // Parameters go in unparsed; an absent key gives "none".
            val params = contextDataEntityMap[ContextDataKeys.CUSTOM_CONTENT_PARAMETERS] ?: "none"
            val pageName = contextDataEntityMap[ContextDataKeys.PAGE_NAME]
            val ageArea = contextDataEntityMap[ContextDataKeys.USER_ID].run {
                if (this != null) {
                    when {
                        contains("Pre-School Area") -> DETAILED_ACTION_AGE_AREA_PRESCHOOL
                        else -> DETAILED_ACTION_AGE_AREA_ALL
                    }
                } else null
            } ?: "none"

            val contentWorld = contextDataEntityMap[ContextDataKeys.CONTENT_WORLD] ?: "none"
            val contentProperty =
                if (event.getDetail(BrileroLogEvent.Detail.detailed_action_content_property) != "null") {
                    event.getDetail(BrileroLogEvent.Detail.detailed_action_content_property)
                } else {
                    "none"
                }
            val contentFindingMethod = contextDataEntityMap[ContextDataKeys.CONTENT_FINDINGMETHOD] ?: "none"
            return String.format(
                CONTENT_INTERACTION_DETAILED_ACTION_FORMAT,
                customContentActionName,
                params,
                pageName,
                ageArea,
                contentWorld,
                contentProperty,
                contentFindingMethod
            )
        }

        /**
         * Suffix from the whole custom content action: type=create gives _c, type=edit gives _e,
         * type=delete gives _d, otherwise the suffix is empty. The checks run in that order.
         */
        private fun handleProfileSuccessfulCompletionCustomContentActionName(customContentAction: String) = when {
            customContentAction.contains("type=create") -> "_c"
            customContentAction.contains("type=edit") -> "_e"
            customContentAction.contains("type=delete") -> "_d"
            else -> ""
        }

        /**
         * True when the media_interaction detail names video, audio or trailer. Ad events are
         * tested on the same detail.
         */
        private fun doesEventSupportMediaPercentageViewed(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>): Boolean =
            event.getDetail(BrileroLogEvent.Detail.media_interaction).contains("video") ||
                    event.getDetail(BrileroLogEvent.Detail.media_interaction).contains("audio") ||
                    event.getDetail(BrileroLogEvent.Detail.media_interaction).contains("trailer")

        /**
         * Direct is set only when the finding method is "null" and the previous page is "none".
         * When the method is "null" but a previous page exists, the map keeps the value the branch
         * copied earlier, which is the raw detail.
         */
        private fun setContextDataForContentFindingMethod(
            contextDataEntityMap: ContextData,
            event: Event<BrileroLogEvent, BrileroLogEvent.Detail>
        ) {
            if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod) == "null" && event.getDetail(
                    BrileroLogEvent.Detail.previous_page_name
                ) == "none"
            ) {
                contextDataEntityMap[ContextDataKeys.CONTENT_FINDINGMETHOD] = "Direct"
            } else if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod) != "null") {
                contextDataEntityMap[ContextDataKeys.CONTENT_FINDINGMETHOD] =
                    event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
            }
        }

        /**
         * Writes login_action=aborted and clears the stored flag, so each stored flag is reported
         * on one event only. A logged-in session, or a flag that is false or unavailable, leaves
         * both the map and the flag untouched.
         */
        private fun checkAndHandleAbortedLogin(contextDataEntityMap: ContextData) {
            val userAccountHandler = Components.get(
                UserAccountHandler::class.java
            )

            // Check and handle aborted login process
            // This process has to be omitted when user is already logged in.
            val isLoggedIn = getIsUserLoggedInFromSession(
                userAccountHandler?.session
            )
            if (!isLoggedIn) {
                if (sharedPreferencesHandler?.loginAborted == true) {
                    contextDataEntityMap[ContextDataKeys.LOGIN_ACTION] = "login_action=aborted"
                    sharedPreferencesHandler?.saveLoginAborted(false)
                }
            }
        }

        /**
         * Builds the upload record from raw event details rather than the map. The exceptions are
         * login status and user status, which are read from the map under literal keys with the
         * defaults logged-out and guest. Each detail passes validateDataKittenFieldValue, so null,
         * empty and "null" become "none".
         */
        private fun getDataKittenFromContextData(
            event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
            data: ContextData,
            triggerType: String
        ): DataKitten {
            return DataKitten(
                server = "Kidsapp Android App",
                type = triggerType,
                pageName = validateDataKittenFieldValue(event.getDetail(BrileroLogEvent.Detail.page_name)),
                contentWorld = validateDataKittenFieldValue(event.getDetail(BrileroLogEvent.Detail.content_world)),
                mediaId = validateDataKittenFieldValue(event.getDetail(BrileroLogEvent.Detail.media_id)),
                mediaInteractionType = validateDataKittenFieldValue(event.getDetail(BrileroLogEvent.Detail.media_interaction)),
                mediaSampling = validateDataKittenFieldValue(event.getDetail(BrileroLogEvent.Detail.media_sampling)),
                mediaInterval = validateDataKittenFieldValue(event.getDetail(BrileroLogEvent.Detail.media_interval)),
                mediaAccessibility = validateDataKittenFieldValue(event.getDetail(BrileroLogEvent.Detail.media_accessibility)),
                cid = validateDataKittenFieldValue(event.getDetail(BrileroLogEvent.Detail.cid)),
                consentStatus = validateDataKittenFieldValue(sharedPreferencesHandler?.consentAcceptStatus),
                userLoginStatus = data.getOrDefault("user_loginstatus", "logged-out"),
                userStatus = data.getOrDefault("user_status", "guest")
            )
        }

        /**
         * Reloads the persisted queue first, so the in-memory queue matches what was saved before.
         * It then appends, saves and starts a send chain unless one is already running.
         */
        private fun sendDataKitten(dataKitten: DataKitten) {
            sharedPreferencesHandler?.unsentDataKittenQueue?.let {
                unsentDataKittens = it
            }
            // A rejected item is only logged and not saved. The send step below still runs for the
            // items already queued.
            if (unsentDataKittens.offer(dataKitten)) {
                sharedPreferencesHandler?.saveUnsentDataKittenQueue(
                    unsentDataKittens
                )

                Log.i(
                    DATAKITTEN_TAG,
                    "QueueSize: ${unsentDataKittens.size} ;DataKitten added to queue! ;dataKitten: $dataKitten"
                )
            } else {
                Log.e(
                    DATAKITTEN_TAG,
                    "QueueSize: ${unsentDataKittens.size} ;DataKitten wasn't added to queue! ;dataKitten: $dataKitten"
                )
            }

            // While a post is in flight the new item waits in the queue, and the success callback
            // reaches it.
            if (!isDatakittenSending) {
                sendNextDataKitten()
            }
        }

        /**
         * Posts the queue head without removing it. On success the head is removed, the queue
         * saved and the next item sent, draining the queue one request at a time. On error the
         * item stays at the head and the chain stops until the next sendDataKitten or a direct
         * call here. An empty queue does nothing.
         */
        internal fun sendNextDataKitten() {
            unsentDataKittens.peek()?.let { dataKitten: DataKitten ->
                isDatakittenSending = true
                // The post runs on the io scheduler and the callbacks on the main thread, where
                // the queue and the flag are changed.
                Components.get(AnalyticsHandler::class.java)
                    .postDataKitten(dataKittenUrl, dataKitten)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        // The flag is cleared before recursing, so the next sendNextDataKitten can
                        // set it again for its own post.
                        override fun onSuccess(response: Any) {
                            // Sent: drop it from the queue and continue with the next one
                            unsentDataKittens.remove(dataKitten)
                            sharedPreferencesHandler?.saveUnsentDataKittenQueue(unsentDataKittens)
                            isDatakittenSending = false
                            sendNextDataKitten()
                        }

                        // The failed item is neither removed nor retried here.
                        override fun onError(e: Throwable) {
                            isDatakittenSending = false
                            Log.e(DATAKITTEN_TAG, "DataKitten could not be sent! ;dataKitten: $dataKitten", e)
                        }
                    })
            }
        }

        /**
         * null, empty and the literal string "null" all become "none"; anything else is returned
         * unchanged. For example, "" gives "none" and "42" gives "42".
         */
        private fun validateDataKittenFieldValue(value: String?): String {
            return if (value.isNullOrEmpty() || value == "null") {
                "none"
            } else {
                value
            }
        }

        /**
         * Either stores the call or sends it now. Stored calls are keyed by eventName, so only the
         * latest one for each event survives until flushed.
         */
        private fun sendAdobeAnalyticsTracking(
            eventName: String,
            fallbackType: String,
            state: String,
            dataMap: Map<String, String>,
            adobeExperienceEventType: AdobeExperienceEventType,
            postponeExecution: Boolean
        ) {
            if (postponeExecution) {
                Log.d(TAG, "Postpone Adobe Analytics tracking for event: $eventName")
                postponedAdobeStaticTrackingMap[eventName] = PostponedAdobeAnalyticsTracking(
                    fallbackType,
                    state,
                    dataMap,
                    adobeExperienceEventType
                )
            }
            else {
                Log.d(TAG, "Send Adobe Analytics tracking for event without postpone it: $eventName")
                adobeExperiencePlatformHandler.sendEvent(
                    fallbackType,
                    state,
                    dataMap,
                    adobeExperienceEventType
                )
            }
        }

        /**
         * Sends every stored Adobe call in map order, then clears the map. With nothing stored it
         * neither sends nor logs.
         */
        fun sendPostponedAdobeAnalyticsTracking() {
            if (postponedAdobeStaticTrackingMap.isNotEmpty()) {
                postponedAdobeStaticTrackingMap.forEach {
                    val eventName = it.key
                    Log.d(TAG, "Sending postponed Adobe Analytics tracking for event: $eventName")
                    val adobeAnalyticsTracking = it.value

                    adobeExperiencePlatformHandler.sendEvent(
                        adobeAnalyticsTracking.fallbackType,
                        adobeAnalyticsTracking.state,
                        adobeAnalyticsTracking.dataMap,
                        adobeAnalyticsTracking.adobeExperienceEventType
                    )
                }
                removeAdobeAnalyticsStaticTracking()
            }
        }

        /**
         * Drops stored Adobe calls without sending them. It is also the last step of
         * sendPostponedAdobeAnalyticsTracking.
         */
        fun removeAdobeAnalyticsStaticTracking() {
            Log.d(TAG, "Clear postponed Adobe Analytics tracking: " + postponedAdobeStaticTrackingMap.size)
            postponedAdobeStaticTrackingMap.clear()
        }

        /**
         * Builds a LOAD_METADATA command for the static SDK from the page-view event. The metadata
         * is built at page-view time even when sending is postponed. A missing metadata builder
         * leaves it null.
         */
        private fun sendNielsenStaticTracking(
            event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
            postponeExecution: Boolean
        ) {
            val nielsenCommand = NielsenCommand(
                nielsenCommandType = NielsenCommandType.LOAD_METADATA,
                metadata = Components.get(NielsenMetadataBuilder::class.java)
                    ?.buildForPageViewStaticLoadMetadata(event)
            )
            // The fallback key applies only when the event has no name.
            val eventName = event.name ?: NIELSEN_STATIC_DEFAULT_KEY
            if (postponeExecution) {
                Log.d(TAG, "Postpone Nielsen static tracking for event: $eventName")
                postponedNielsenStaticTrackingMap[eventName] = nielsenCommand
            } else {
                Log.d(TAG, "Send Nielsen static tracking for event without postpone it: $eventName")
                executeNielsenStaticTracking(nielsenCommand)
            }
        }

        /**
         * Executes each stored command on the static SDK, then clears the map. Nothing happens
         * when the map is empty.
         */
        fun sendPostponedNielsenStaticTracking() {
            if (postponedNielsenStaticTrackingMap.isNotEmpty()) {
                postponedNielsenStaticTrackingMap.forEach {
                    val eventName = it.key
                    Log.d(TAG, "Sending postponed Nielsen static tracking for event: $eventName")

                    val nielsenCommand = it.value
                    executeNielsenStaticTracking(nielsenCommand)
                }
                removePostponedNielsenStaticTracking()
            }
        }

        /**
         * Drops stored Nielsen commands without executing them. It is also the last step of
         * sendPostponedNielsenStaticTracking.
         */
        fun removePostponedNielsenStaticTracking() {
            Log.d(TAG, "Clear postponed Nielsen static tracking: " + postponedNielsenStaticTrackingMap.size)
            postponedNielsenStaticTrackingMap.clear()
        }

        /**
         * A missing wrapper counts as not sent. A false result is only logged, never retried.
         */
        private fun executeNielsenStaticTracking(nielsenCommand: NielsenCommand) {
            val nielsenSent = Components.get(NielsenSdkWrapper::class.java)?.execute(
                NielsenSdkType.STATIC,
                nielsenCommand
            ) ?: false
            if (!nielsenSent) {
                Log.e(TAG, "Nielsen SDK staticMetadata could not be sent, because sdk is disabled")
            }
        }

        /**
         * Maps a media or ad event to Nielsen commands. A game start without an ad sends static
         * metadata. Otherwise, if the media interaction or ad name contains type=video;, commands
         * are collected in the order PLAY, LOAD_METADATA, STOP, END and run on the non-static SDK.
         * Events matching neither case send nothing.
         */
        private fun checkAndSendNielsenEvent(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>) {
            val nielsenMetadataBuilder = Components.get(NielsenMetadataBuilder::class.java)
            val nielsenSdkWrapper = Components.get(NielsenSdkWrapper::class.java)
            val mediaInteractionName = event.getDetail(BrileroLogEvent.Detail.media_interaction)
            val adName = event.getDetail(BrileroLogEvent.Detail.ad_media)
            val mediaId = event.getDetail(BrileroLogEvent.Detail.media_id)
            val adInteraction = event.getDetail(BrileroLogEvent.Detail.ad_interaction)

            // Exact match on the game start string. An empty or "null" ad name means the event is
            // not an ad.
            if (AdobeAnalyticsHandler.NIELSEN_GAME_START_EVENT == mediaInteractionName &&
                (TextUtils.isEmpty(adName) || adName == "null")
            ) {
                val nielsenSent = nielsenSdkWrapper?.execute(
                    NielsenSdkType.STATIC,
                    NielsenCommand(
                        NielsenCommandType.LOAD_METADATA,
                        nielsenMetadataBuilder?.buildForGameStartStaticLoadMetadata(event)
                    )
                ) ?: false

                if (!nielsenSent) {
                    Log.e(
                        TAG,
                        "Nielsen SDK staticMetadata could not be sent, because sdk is disabled"
                    )
                }
            } else if (mediaInteractionName.contains(NIELSEN_VIDEO_EVENT) ||
                adName.contains(NIELSEN_VIDEO_EVENT)
            ) {
                // The list keeps the command order fixed no matter which checks match.
                val nielsenCommands = mutableListOf<NielsenCommand>()
                // PLAY is sent once per media id: a video start, or an ad name containing the
                // start string, adds it only when mediaId differs from lastNielsenMediaId. The
                // first start of media 42 sends PLAY then LOAD_METADATA. A resume or second start
                // of 42 sends only LOAD_METADATA. After an end, the next start of 42 plays again.
                if ((mediaInteractionName == NIELSEN_VIDEO_START_EVENT || adName.contains(
                        NIELSEN_VIDEO_START_EVENT
                    )) && !nielsenEmitted(
                        mediaId
                    )
                ) {
                    lastNielsenMediaId = mediaId

                    nielsenCommands.add(
                        element = NielsenCommand(
                            nielsenCommandType = NielsenCommandType.PLAY,
                            metadata = nielsenMetadataBuilder?.buildForVideoPlayChannelInfo()
                        )
                    )
                }

                // Metadata is loaded for media start and resume only, after PLAY in the list.
                if (mediaInteractionName == NIELSEN_VIDEO_RESUME_EVENT || mediaInteractionName == NIELSEN_VIDEO_START_EVENT) {
                    nielsenCommands.add(
                        element = NielsenCommand(
                            nielsenCommandType = NielsenCommandType.LOAD_METADATA,
                            metadata = nielsenMetadataBuilder?.buildForVideoLoadMetadata(event)
                        )
                    )
                }

                // A pause or a midroll ad interaction stops measurement.
                if (mediaInteractionName == NIELSEN_VIDEO_PAUSE_EVENT || adInteraction.contains("midroll")) {
                    nielsenCommands.add(
                        NielsenCommand(NielsenCommandType.STOP)
                    )
                }

                // End clears lastNielsenMediaId before END is queued, so the same media id can get
                // PLAY again later.
                if (mediaInteractionName == NIELSEN_VIDEO_END_EVENT) {
                    resetLastNielsenMediaId()

                    nielsenCommands.add(
                        element = NielsenCommand(nielsenCommandType = NielsenCommandType.END)
                    )
                }

                // Commands run in list order. A failed one is logged and the rest still run.
                nielsenCommands.forEach { nielsenCommand ->
                    val nielsenSent = nielsenSdkWrapper?.execute(
                        NielsenSdkType.NON_STATIC,
                        nielsenCommand
                    ) ?: false
                    if (!nielsenSent) {
                        Log.e(
                            TAG,
                            "Nielsen SDK staticMetadata could not be sent, because sdk is disabled"
                        )
                    }
                }
            }
        }

        /**
         * CleverPush page view with the raw page name. Any exception from the SDK is logged and
         * swallowed, so the page-view flow continues.
         */
        private fun sendCleverPushPageTracking(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>) {
            try {
                CleverPush.getInstance(MobileCore.getApplication()).trackEvent(
                    CLEVER_PUSH_PAGE_VIEW_EVENT_NAME,
                    mapOf(
                        CLEVER_PUSH_PAGE_VIEW_PAGE_NAME_PROPERTY_KEY to event.getDetail(
                            BrileroLogEvent.Detail.page_name
                        )
                    )
                )
            } catch (e: Exception) {
                Log.e(TAG, "Failed to send clever push page tracking data!", e)
            }
        }

        /**
         * Sends Asset_Start when the media interaction contains name=start, with content world,
         * asset type and the last asset id. The last asset id is cleared after every media
         * interaction, start or not, so a stored id is not reused by a later start.
         */
        private fun checkAndSendCleverPushEvent(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>) {
            // Defaults to "" for a missing detail, and an empty interaction sends no event.
            val mediaInteraction = event.getDetail(BrileroLogEvent.Detail.media_interaction, "")
            val assetType = getAssetTypeFromMediaInteraction(mediaInteraction)
            // Empty string when the log handler or its last asset id is missing.
            val ameeId = Components.get(AnalyticsLogHandler::class.java)?.getLastAssetId().let {
                if (it.isNullOrEmpty()) "" else it
            }

            if (mediaInteraction.isNotEmpty() && mediaInteraction.contains(CLEVER_PUSH_NAME_START_EVENT)) {
                CleverPush.getInstance(MobileCore.getApplication()).trackEvent(
                    CLEVER_PUSH_ASSET_START_EVENT_NAME,
                    mapOf(
                        CLEVER_PUSH_ASSET_START_CONTENT_WORLD_PROPERTY_KEY to event.getDetail(
                            BrileroLogEvent.Detail.content_world
                        ),
                        CLEVER_PUSH_ASSET_START_ASSET_TYPE_PROPERTY_KEY to assetType,
                        CLEVER_PUSH_ASSET_START_AMEE_ID_PROPERTY_KEY to ameeId
                    )
                )
            }

            Components.get(AnalyticsLogHandler::class.java)?.setLastAssetId(null)
        }

        /**
         * Asset type is the text between type= and ;name, so "type=video;name=start" gives
         * "video". substringAfter and substringBefore return the whole string when the delimiter
         * is missing, so "name=start" alone gives "name=start". Empty input gives "unknown".
         */
        private fun getAssetTypeFromMediaInteraction(mediaInteraction: String): String {
            return try {
                if (mediaInteraction.isNotEmpty()) {
                    mediaInteraction.substringAfter(CLEVER_PUSH_MEDIA_INTERACTION_TYPE_DELIMITER)
                        .substringBefore(CLEVER_PUSH_MEDIA_INTERACTION_NAME_DELIMITER)
                } else {
                    CLEVER_PUSH_MEDIA_INTERACTION_TYPE_UNKNOWN
                }
            } catch (e: Exception) {
                CLEVER_PUSH_MEDIA_INTERACTION_TYPE_UNKNOWN
            }
        }

        /**
         * Writes data that does not depend on the event. When its source is missing, each setter
         * writes an empty or "none" value instead of skipping the key.
         */
        private fun setCommonContextData(contextData: ContextData) {
            setProfileId(contextData)
            setNumberProfiles(contextData)
            setTestGroup(contextData)
            setECID(contextData)
            setNumberOfAvatars(contextData)
            setAvatarActive(contextData)
        }

        /**
         * Loading times are added only when the event carries them.
         */
        private fun setLoadingTimeData(
            event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
            contextData: ContextData
        ) {
            setLoadingTime(event, contextData)
            setLoadingTimePage(event, contextData)
        }

        private fun setLoadingTime(
            event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
            contextData: ContextData
        ) {
            // Both "null" and the empty string count as missing, so the key is left out.
            event.getDetail(BrileroLogEvent.Detail.loading_time).run {
                if (this != "null" && this != "") {
                    contextData[ContextDataKeys.LOADING_TIME] = this
                }
            }
        }

        private fun setLoadingTimePage(
            event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
            contextData: ContextData
        ) {
            // Same rule as setLoadingTime.
            event.getDetail(BrileroLogEvent.Detail.loading_time_page).run {
                if (this != "null" && this != "") {
                    contextData[ContextDataKeys.LOADING_TIME_PAGE] = this
                }
            }
        }

        /**
         * Empty string when the log handler or its profile id is missing.
         */
        private fun setProfileId(contextData: ContextData) {
            contextData[ContextDataKeys.PROFILE_ID] =
                Components.get(AnalyticsLogHandler::class.java)?.getProfileId() ?: ""
        }

        /**
         * Counts are formatted as "All=<all>;Pre-School=<preSchool>;Sum=<sum>", e.g.
         * "All=2;Pre-School=1;Sum=3". Without the handler or its counts the value is empty.
         */
        private fun setNumberProfiles(contextData: ContextData) {
            contextData[ContextDataKeys.NUMBER_PROFILES] =
                Components.get(AnalyticsLogHandler::class.java)?.getNumberProfiles()?.let {
                    "All=" + it.all + ";Pre-School=" + it.preSchool + ";Sum=" + it.sum
                } ?: ""
        }

        /**
         * A missing handler or a null or empty name gives "none".
         */
        private fun setTestGroup(contextData: ContextData) {
            Components.get(AnalyticsLogHandler::class.java)?.getFakeDoorTestingItemsName().let {
                contextData[ContextDataKeys.TEST_GROUP] = if (it.isNullOrEmpty()) {
                    "none"
                } else {
                    it
                }
            }
        }

        /**
         * The stored experience cloud id is joined to the formatted month-year. With no stored id
         * the value is the month-year followed by a bare colon.
         */
        private fun setECID(contextData: ContextData) {
            // The ecid is prefixed with the current month and year: <MMyyyy>:<ecid>
            val monthYear = DateUtils.getCurrentMonthYear("MMyyyy") // MMyyyy i.e 042022
            val ecidValue = sharedPreferencesHandler?.experienceCloudId ?: ""
            val modifiedEcidValue = "<ecid_date>:<ecid_value>".replace("<ecid_date>", monthYear)
                .replace("<ecid_value>", ecidValue)
            contextData[ContextDataKeys.ECID] = modifiedEcidValue
        }

        /**
         * The count must be positive: 3 gives "3", and a missing handler or count gives "". Zero
         * or less is logged as an error and also gives "".
         */
        private fun setNumberOfAvatars(contextData: ContextData) {
            val numberOfAvatars: String? = analyticsLogHandler?.getNumberAvatars()?.toInt().run {
                when {
                    this == null -> {
                        ""
                    }
                    this > 0 -> {
                        this.toString()
                    }
                    else -> {
                        Log.e(
                            TAG,
                            "setNumberOfAvatars: Number of avatar should not be less than 1!"
                        )
                        ""
                    }
                }
            }
            contextData[ContextDataKeys.NUMBER_AVATARS] = numberOfAvatars ?: ""
        }

        /**
         * Active avatar is whatever build() returns on the handler's value; a missing value gives
         * "".
         */
        private fun setAvatarActive(contextData: ContextData) {
            val avatarActive = analyticsLogHandler?.getAvatarActive().let {
                if (it != null) {
                    it.build()
                } else ""
            }
            contextData[ContextDataKeys.AVATAR_ACTIVE] = avatarActive ?: ""
        }

        /**
         * After this the next video start of any media id sends PLAY again.
         */
        fun resetLastNielsenMediaId() {
            lastNielsenMediaId = null
        }

        /**
         * True when this media id already got PLAY and no end or reset has come since.
         */
        private fun nielsenEmitted(mediaId: String): Boolean {
            return mediaId == lastNielsenMediaId
        }

        /**
         * Logs one line per key. Values with semicolons, commas or newlines are split on ; or ,
         * and printed one trimmed item per line, and blank values print the key only. For example,
         * "a;b, c" becomes three lines a, b and c.
         */
        private fun debugLogContextDataMap(contextDataEntityMap: Map<String, String>, eventName: String) {
            val logBuilder = StringBuilder("KIDSAPP Analytics Event Logged : \n")
            logBuilder.append("eventName: $eventName\n")
            logBuilder.append("ContextData: \n")

            contextDataEntityMap.forEach { (key, value) ->
                if (value.isNullOrBlank()) {
                    logBuilder.append("    $key:\n")
                } else if (value.contains(";") || value.contains(",") || value.contains("\n")) {
                    logBuilder.append("    $key:\n")
                    value.split(Regex("[;,]\\s*")).forEach { item ->
                        if (item.isNotBlank()) {
                            logBuilder.append("        ${item.trim()}\n")
                        }
                    }
                } else {
                    logBuilder.append("    $key: $value\n")
                }
            }

            Log.d(ANALYTICS_LOG_TAG, logBuilder.toString())
        }
    }
}
