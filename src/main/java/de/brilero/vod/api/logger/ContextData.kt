/*
 * Builds a string-to-string map of analytics context when constructed. It holds the server name
 * with the app install source, fixed test group and device-property values, the CleverPush id, the
 * user id when usable, the user status, the login status and a hashed account id. Values come from
 * SharedPreferencesHandler and UserAccountHandler through the Components lookup, so the map is a
 * snapshot taken at creation. Constants supplies the key names and fixed values used here and
 * elsewhere in logging.
 */
package de.brilero.vod.api.logger

import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.isUserLoggedInFromSession
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.helper.HashUtils
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler

/**
 * Each instance is itself a HashMap whose entries are written in init; callers read or extend it
 * like any other map.
 */
class ContextData(userId: String, cleverPushId: String) : HashMap<String, String>() {

    /**
     * Key names and fixed values for context maps and related logging; only some of these keys are
     * written by this class.
     */
    object Constants {
        internal const val SERVER = "server"
        internal const val VALUE_SERVER = "Brilero Android App"
        internal const val VALUE_SERVER_REPLACEABLE = "<app_install_source>"
        const val VALUE_SERVER_PATTERN_WITH_INSTALL_SOURCE =
                "Brilero Android App ($VALUE_SERVER_REPLACEABLE)"
        internal const val TEST_GROUP = "test_group"
        internal const val VALUE_TEST_GROUP = "none"
        internal const val CLEVERPUSH_ID = "cleverpush_id"
        internal const val USER_ID = "user_id"
        internal const val USER_STATUS = "user_status"
        const val USER_LOGIN_STATUS = "user_loginstatus"
        const val ACCOUNT_ID = "account_id"
        internal const val CONTENT_WORLD = "content_world"
        internal const val CONTENT_POSITION = "content_position"
        internal const val CONTENT_FINDINGMETHOD = "content_findingmethod"
        internal const val CONTENT_PROPERTY = "content_property"
        internal const val ECID = "ecid"
        internal const val TID = "tid"
        internal const val CID = "cid"
        internal const val LOADING_TIME = "loading_time"
        internal const val LOADING_TIME_PAGE = "loading_time_page"
        internal const val DID = "did";
        internal const val CUSTOM_CONTENT_ACTION = "custom_content_action"
        internal const val CUSTOM_CONTENT_PARAMETERS = "custom_content_parameters"
        internal const val MEDIA_ACCESSIBILITY = "media_accessibility"
        internal const val CLICKED_TEASER = "clicked_teaser"
        internal const val MEDIA_VISIBILITY = "media_visibility"
        internal const val FILE_EXTENSION_WEBP = ".webp"
        internal const val MEDIA_PERCENTAGE_VIEWED = "media_percentage_viewed"
        internal const val DEVICE_PROPERTIES = "device_properties"
        internal const val VALUE_DEVICE_PROPERTIES = "online"
        internal const val MEDIA_INTERVAL = "media_interval"
        internal const val MEDIA_SAMPLING = "media_sampling"
        internal const val FILE_EXTENSION_MP4 = ".mp4"
        internal const val SPLASH_SCREEN_CONFIGURATION_TAG = "SPLASH_SCREEN_CONFIGURATION"
        const val VALUE_USER_LOGIN_STATUS_LOGGED_IN = "logged-in"
        const val VALUE_USER_LOGIN_STATUS_LOGGED_OUT = "logged-out"
        internal const val PAGE_NAME = "page_name"
        internal const val PREVIOUS_PAGE_NAME = "previous_page_name"
        internal const val AVATAR_ACTIVE = "avatar_active"
        internal const val TEASER_PAGE = "teaser_page"
        internal const val AVATAR_EDITED = "avatar_edited"
        internal const val PROFILE_ID = "profile_id"
        internal const val LOGIN_ACTION = "login_action"
        internal const val VALUE_USER_STATUS_PAY = "pay"
        internal const val VALUE_USER_STATUS_GUEST = "guest"
        internal const val VALUE_USER_STATUS_FREE = "free"
        internal const val VALUE_USER_STATUS_RTL_PLUS_PAY_ACCOUNT = "RTL+ account:pay"
        internal const val VALUE_USER_STATUS_RTL_PLUS_FREE_ACCOUNT = "RTL+ account:free"
        internal const val LOGIN_DEBUG_TAG = "LOGIN_DEBUG_TAG"
        internal const val NUMBER_AVATARS = "number_avatars"
        internal const val NUMBER_PROFILES = "number_profiles"
        internal const val ERROR_MESSAGE = "error_message"
        internal const val MEDIA_ID = "media_id"
        internal const val MEDIA_INTERACTION = "media_interaction"
        internal const val DETAILED_ACTION = "detailed_action"
        internal const val EVENTS = "&&events"
        internal const val PRODUCTS = "&&products"
        internal const val MENU_LINK = "menu_link"
        internal const val AD_INTERACTION = "ad_interaction"
        internal const val AD_MEDIA = "ad_media"
        const val REFRESH_ACCESS_TOKEN_DEBUG_TAG = "REFRESH_ACCESS_TOKEN"
        const val SETTING_CHANGES = "setting_changes"
    }

    /**
     * All values are read once here, so later changes to the session or user status are not
     * reflected in an existing instance.
     */
    init {

        // For example, install source "play" gives server "Brilero Android App (play)".
        put(
                Constants.SERVER, Constants.VALUE_SERVER_PATTERN_WITH_INSTALL_SOURCE.replace(
                Constants.VALUE_SERVER_REPLACEABLE,
                Components[SharedPreferencesHandler::class.java].getAppInstallSource()
        )
        )
        // The test group here and the device properties below are always fixed values, not derived
        // from any state.
        put(Constants.TEST_GROUP, Constants.VALUE_TEST_GROUP)

        put(Constants.CLEVERPUSH_ID, cleverPushId)
        // The user id key is left out entirely when the id is empty or is the literal text "null".
        if (userId.isNotEmpty() && userId != "null") {
            put(Constants.USER_ID, userId)
        }
        // The user status is stored exactly as UserAccountHandler reports it, with no mapping.
        saveUserStatus(Components[UserAccountHandler::class.java].userStatus)
        handleUserLoginStatus()
        handleAccountId()

        put(Constants.DEVICE_PROPERTIES, Constants.VALUE_DEVICE_PROPERTIES)
    }

    companion object {
        val TAG: String = ContextData::class.java.canonicalName
    }

    private fun saveUserStatus(newStatus: String) {
        put(Constants.USER_STATUS, newStatus)
    }

    /**
     * Always writes ACCOUNT_ID, so that key exists even without a session, unlike the login
     * status.
     */
    private fun handleAccountId() {
        val session = Components[UserAccountHandler::class.java].session
        // The account id is the segment after the last colon of the subscription, e.g. "plan:42"
        // gives "42", which is then SHA-256 hashed; a subscription with no colon is used whole,
        // and a missing session, payload or subscription yields null.
        val accountId = session?.accessTokenPayload?.subscription?.split(":")?.lastOrNull()

        if (accountId.isNullOrEmpty()) {
            put(Constants.ACCOUNT_ID, "")
        } else {
            put(Constants.ACCOUNT_ID, HashUtils.sha256(accountId))
        }

    }

    /**
     * Writes the login status only when a session exists; with no session the key stays absent
     * from the map.
     */
    private fun handleUserLoginStatus() {
        val session = Components[UserAccountHandler::class.java].session
        if (session != null) {
            if (session.isUserLoggedInFromSession) {
                put(Constants.USER_LOGIN_STATUS, Constants.VALUE_USER_LOGIN_STATUS_LOGGED_IN)
            } else {
                put(Constants.USER_LOGIN_STATUS, Constants.VALUE_USER_LOGIN_STATUS_LOGGED_OUT)
            }
        }

    }
}
