/*
 * Helpers for web URLs and for where the app was launched from. They add query parameters taken
 * from stored consent data, pass URLs through Adobe Identity for visitor info and then open them
 * in a browser via the Navigator's activity, and inspect the launching intent for deep links. A
 * push-notification flag is kept in memory and starts false.
 */
package de.brilero.vod.ui.utils

import android.content.Intent
import android.net.Uri
import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.Identity
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.Navigator
import kotlin.jvm.JvmStatic

object WebUtils {

    private val TAG = WebUtils::class.java.simpleName
    private const val BRILERO_HOST_NAME = "brilero.de"
    private const val QUERY_CSTRING = "cstring"
    private const val QUERY_CONSENT = "consent"
    private const val TRUE = "true"
    private val navigator: Navigator? = Components.get(Navigator::class.java)
    private val sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)
    private var appOpenedFromPushNotification: Boolean = false

    @JvmStatic
    fun tryToAppendCStringToUrl(url: String): String {
        // Fetches the handler on every call; a null handler or null or empty consent returns url
        // unchanged.
        val sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)
        val consent = sharedPreferencesHandler?.consent
        return if(consent.isNullOrEmpty().not()) {
            appendQueryParameterToUrl(url, QUERY_CSTRING, consent!!)
        } else{
            url
        }
    }

    @JvmStatic
    fun tryToAppendConsentToUrl(url: String): String {
        return if(sharedPreferencesHandler?.isStoreAndAccessConsent == true) {
            appendQueryParameterToUrl(url, QUERY_CONSENT, TRUE)
        }else{
            url
        }
    }

    @JvmStatic
    fun tryToOpenBrowserWithAdobeVisitorInfoAppendedToUrl(url: String) {
        // The browser opens from whichever callback Adobe invokes, with the plain url on failure
        // or the extended url on success, so opening happens asynchronously.
        Identity.appendVisitorInfoForURL(url, object :
            AdobeCallbackWithError<String> {
            override fun fail(adobeError: AdobeError) {
                Log.d(TAG, "AdobeError - appendVisitorInfoForURL failed: " + adobeError)
                openBrowserWithUrl(url)
                Log.d(TAG, "WEB page opened with URL: " + url)
            }

            override fun call(urlWithAdobeVisitorInfo: String?) {
                openBrowserWithUrl(urlWithAdobeVisitorInfo)
                Log.d(TAG, "WEB page opened with URL: " + urlWithAdobeVisitorInfo)
            }

        })
    }

    private fun openBrowserWithUrl(url: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // If the chooser returns false, startActivity is used instead; a null navigator makes the
        // let yield null, which is not false, so nothing opens.
        if(navigator?.let { it.startChooserIntent(it.activity, intent, "") } == false) {
            navigator?.activity?.startActivity(intent)
        }
    }

    @JvmStatic
    fun appendQueryParameterToUrl(url: String, parameterName: String, parameterValue: String): String {
        // Any parse or build exception is printed and the original url returned; a url that
        // already has ?a=1 gains &cstring=value.
        try {
            val uriBuilder: Uri.Builder = Uri.parse(url).buildUpon()
            uriBuilder.appendQueryParameter(parameterName, parameterValue)
            return uriBuilder.build().toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url
    }

    @JvmStatic
    fun isOpenedFromDeepLink(): Boolean{
        return isOpenedFromDeepLink(navigator?.activity?.intent)
    }

    @JvmStatic
    fun isOpenedFromDeepLink(intent: Intent?): Boolean{
        intent?.data?.let { data ->
            data.host?.let { host ->
                if(host.contains(BRILERO_HOST_NAME)) {
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun isAppOpenedFromPushNotification(): Boolean {
        return appOpenedFromPushNotification
    }

    @JvmStatic
    fun setAppOpenedFromPushNotification(appOpenedFromPushNotification: Boolean) {
        this.appOpenedFromPushNotification = appOpenedFromPushNotification
    }

    @JvmStatic
    fun isOpenedFromAmazonDeepLink(): Boolean{
        // True only when the launching intent's action equals this exact string; a missing
        // navigator, activity, intent or action gives false.
        navigator?.activity?.intent?.action?.let {
            return it == "de.brilero.ui.UNIVERSAL_SEARCH"
        }
        return false
    }

}
