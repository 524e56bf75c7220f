package de.brilero.vod.ui.utils

import android.content.Context
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.utils.AppVersion

class AppVersionImpl(private val context: Context) : AppVersion {

    /**
     * Delegates to DeviceUtils with the held context; a missing version is returned as an empty
     * string.
     */
    override fun get(): String {
        return DeviceUtils.getAppVersion(context) ?: ""
    }
}
