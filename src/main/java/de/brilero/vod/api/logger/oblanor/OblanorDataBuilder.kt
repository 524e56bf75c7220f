/*
 * Builds a flat string map of base tracking attributes: configuration flavour, login state, device
 * model and manufacturer, OS level, app version, platform, user status and, when stored, the guest
 * welcome-screen target group. Each value is read from components looked up through Components at
 * call time, so every call reflects current state. A missing component gives a default instead of
 * failing ("brilero", "false" or an empty string). The companion also exposes the page-name and
 * asset-name keys and a homepage page name whose suffix follows the currently tracked content
 * type.
 */
package de.brilero.vod.api.logger.oblanor

import android.os.Build

import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.utils.AppVersion
import de.brilero.vod.api.utils.ContentTypeTracker

import java.util.HashMap

class OblanorDataBuilder {
    /**
     * A new map is filled on every call, so results from earlier calls are not affected by later
     * state changes.
     */
    fun getBaseData(): Map<String, String> {
        val data = HashMap<String, String>()
        // Falls back to "brilero" when no Config or apiConfig is available.
        val configIsToggolino = Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig ?: false
        val configurationType = if (configIsToggolino) CONFIGURATION_TOGGOLINO else CONFIGURATION_BRILERO
        data[CONFIGURATION] = configurationType
        // logged_in is "true" only when the session's userName equals "logged"; a missing handler,
        // session or userName yields "false".
        val isLoggedIn = Components.get(UserAccountHandler::class.java)?.session?.userName == "logged"
        data[LOGGED_IN] = isLoggedIn.toString()
        data[DEVICE_MODEL] = Build.MODEL
        data[DEVICE_MANUFACTURER] = Build.MANUFACTURER
        // SDK_INT as a decimal string, e.g. "33" on API level 33.
        data[OS_VERSION] = Build.VERSION.SDK_INT.toString()
        // Empty when AppVersion is not registered or its get() returns null.
        data[APP_VERSION] = Components.get(AppVersion::class.java)?.get() ?: ""
        data[PLATFORM] = "Android"
        data[USER_STATUS] = Components.get(UserAccountHandler::class.java)?.userStatus ?: ""
        val sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)
        // Both targetgroup and groupvalue are written only when the stored target group is
        // non-null; groupvalue then falls back to an empty string.
        sharedPreferencesHandler?.guestWelcomeScreenTargetGroup?.let {
            data[TARGET_GROUP] = it
            data[GROUP_VALUE] = sharedPreferencesHandler.guestWelcomeScreenAdobeTarget ?: ""
        }
        return data
    }

    companion object {
        private const val TAG = "OblanorDataBuilder"
        private const val APP_VERSION = "app_version"
        const val PAGE_NAME = "page_name"
        /**
         * Computed on every access, e.g. "homepage/games" while the tracker reports GAME,
         * "homepage/index" when no tracker or type is set.
         */
        val PAGE_NAME_HOMEPAGE: String
            get() = "homepage/${getPageFilterType()}"
        private const val LOGGED_IN = "logged_in"
        private const val CONFIGURATION = "configuration"
        private const val CONFIGURATION_BRILERO = "brilero"
        private const val CONFIGURATION_TOGGOLINO = "toggolino"
        private const val DEVICE_MODEL = "device_model"
        private const val DEVICE_MANUFACTURER = "device_manufacturer"
        private const val OS_VERSION = "os_version"
        private const val PLATFORM = "platform"
        const val ASSET_NAME = "asset_name"
        private const val USER_STATUS = "user_status"
        private const val TARGET_GROUP = "targetgroup"
        private const val GROUP_VALUE = "groupvalue"

        /**
         * Maps the tracked content type to a plural path segment; VIDEO gives "videos", any
         * unlisted or null type gives "index".
         */
        private fun getPageFilterType(): String {
            return when (Components.get(ContentTypeTracker::class.java)?.contentType) {
                ContentType.VIDEO -> "videos"
                ContentType.AUDIO -> "audio"
                ContentType.GAME -> "games"
                ContentType.LOTTERY -> "lotteries"
                else -> "index"
            }
        }
    }
}
