/*
 * Builds one Nielsen AppSdk per NielsenSdkType when constructed and hands out the matching
 * NielsenSdkHandler by type. Each AppSdk is configured from a JSON object holding the app id, the
 * app name and the app version code, plus an sfcode for the non-static instance only. If the
 * config cannot be built, the handler receives a null AppSdk and its execute returns false.
 */
package de.brilero.vod.api.logger.nielsen.handler

import android.app.Application
import com.nielsen.app.sdk.AppSdk
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.Log
import org.json.JSONException
import org.json.JSONObject

internal class NielsenAppSdkHandlerProvider(private val app: Application) {
    companion object {
        private const val APPNAME = "Brilero Android App"
        private const val APPID = "YOUR_NIELSEN_APP_ID"
        private const val APPID_STATIC = "YOUR_NIELSEN_STATIC_APP_ID"
        private const val SFCODE_EU = "eu"
        private const val KEY_APPID = "appid"
        private const val KEY_APPNAME = "appname"
        private const val KEY_APPVERSION = "appversion"
        private const val KEY_SFCODE = "sfcode"
        private const val KEY_NOL_DEVDEBUG = "nol_devDebug"
        private const val NOL_DEV_DEBUG = "DEBUG"
        private val TAG = NielsenAppSdkHandlerProvider::class.simpleName
    }

    /**
     * Built eagerly during construction, so both AppSdk instances exist before the first getByType
     * call; the STATIC entry gets no sfcode.
     */
    private val handlersMap: Map<NielsenSdkType, NielsenSdkHandler> = linkedMapOf(
        Pair(NielsenSdkType.STATIC, NielsenStaticSdkHandlerImpl(createAppSdk(APPID_STATIC))),
        Pair(NielsenSdkType.NON_STATIC, NielsenSdkHandlerImpl(createAppSdk(APPID, SFCODE_EU)))
    )

    fun getByType(nielsenSdkType: NielsenSdkType): NielsenSdkHandler? {
        return handlersMap[nielsenSdkType]
    }

    /**
     * Returns null rather than throwing when the JSON config fails, and both handlers then skip
     * every AppSdk call.
     */
    private fun createAppSdk(appId: String, sfCode: String? = null) : AppSdk? {
        try {
            val appVersionCode = DeviceUtils.getAppVersionCode(app)
            val jsonObject = JSONObject()
                .put(KEY_APPID, appId)
                .put(KEY_APPNAME, APPNAME)
                .put(KEY_APPVERSION, appVersionCode)
            if (sfCode != null) {
                jsonObject.put(KEY_SFCODE, sfCode)
            }
            return AppSdk(app, jsonObject, null)
        } catch (jsonException: JSONException) {
            Log.e(TAG, "NielsenSDK: Could not prepare JSONObject for appSdkConfig", jsonException)
            return null
        }
    }
}
