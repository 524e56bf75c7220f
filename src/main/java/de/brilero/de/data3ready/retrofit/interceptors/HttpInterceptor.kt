/*
 * Rebuilds every request with a JSON content-type plus device and session headers, forwards it,
 * and returns only 2xx responses. Any other response is logged, turned into a BackendException
 * holding the code, the request URL and, when the body parses, an error model, then its body is
 * closed and the exception thrown. Subclasses replace addSpecificHeaders to change the header set,
 * while the content-type and error handling stay. Whether session-based headers are sent depends
 * on UserAccountHandler having a session.
 */
package de.brilero.de.data3ready.retrofit.interceptors

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import de.brilero.de.data3ready.retrofit.model.BackendExceptionModelImpl
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.getIsUserLoggedInFromSession
import de.brilero.vod.api.account.model.getUserType
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.ConfigEndpoints
import de.brilero.vod.api.generic.exception.BackendException
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.Log
import java.io.IOException
import java.io.InputStreamReader
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly

/**
 * Interceptor adding extra headers and logging unsuccessful calls.
 */

open class HttpInterceptor(private val context: Context, private val isPreviewMode: Boolean) : Interceptor {

    companion object {
        private val TAG = HttpInterceptor::class.java.canonicalName
        private val GSON = Gson()
    }

    /**
     * Resolved once at construction; when null, every request gets only the fallback age-range
     * header.
     */
    private val userAccountHandler: UserAccountHandler? = Components.get(UserAccountHandler::class.java)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val authenticatedRequest = request.newBuilder()
        addDefaultHeaders(authenticatedRequest, request)
        val response = chain.proceed(authenticatedRequest.build())

        // isSuccessful means codes 200 to 299, so e.g. 304 or 404 take the error path below.
        if (response.isSuccessful) return response

        Log.e(TAG, "Http call unsuccessful! URL: ${response.request.url} METHOD: ${response.request.method}")
        // The exception is built before closing because parsing the error model reads the response
        // body stream.
        val backendException = createBackendException(chain, response)

        // The caller never receives this response, so its body must be released here or the
        // connection stays held.
        closeResponse(response)

        throw backendException
    }

    private fun createBackendException(chain: Interceptor.Chain, response: Response): BackendException {
        // Uses the chain's original request; its URL matches the rebuilt one because only headers
        // were added.
        val url = if (chain.request() == null || chain.request().url == null)
            null
        else
            chain.request().url.toString()

        val responseCode = response.code
        val backendException = BackendException(responseCode, url)
        // A non-JSON or absent body is caught, logged at debug level, and the exception is
        // returned without a model.
        try {
            backendException.backendExceptionModel = GSON.fromJson(
                    InputStreamReader(response.body!!.byteStream()),
                    BackendExceptionModelImpl::class.java
            )
        } catch (e: Exception) {
            Log.d(TAG, "Can't load backend exception model from response", e)
        }

        return backendException
    }

    private fun addDefaultHeaders(builder: Request.Builder, original: Request) {

        // addHeader appends, so a content-type already on the original request is kept next to
        // this one.
        builder.addHeader("content-type", "application/json;utf-8")

        addSpecificHeaders(builder, original)
    }

    /**
     * Intentionally protected for overriding in subclass
     */
    protected open fun addSpecificHeaders(builder: Request.Builder, original: Request) {
        // Tablet versus mobile comes from DeviceUtils.isTablet on the stored context.
        builder.addHeader("X-Device-Type", if (DeviceUtils.isTablet(context)) "tablet" else "mobile")
        builder.addHeader("X-Device-Brand", Build.MANUFACTURER)
        builder.addHeader("X-Device-Model", Build.MODEL)
        builder.addHeader("X-Os-Version", "x.x.x")
        builder.addHeader("X-Device-Id", "None")
        builder.addHeader("X-Os", "android")
        builder.addHeader("X-Device-Name", DeviceUtils.getDeviceName())
        builder.addHeader("Accept-Language", "en-GB, en")
        builder.addHeader("X-Client-Version", "1")
        builder.addHeader("X-Platform-Type", "AndroidMobile")

        // Only this base implementation sends the preview flag; an overriding subclass drops it
        // unless it adds it itself.
        if (isPreviewMode) builder.addHeader("X-Preview-Mode", "true")

        // Without a handler or session, the request gets the fixed age-range value and none of the
        // account headers below.
        val session = userAccountHandler
                        ?.session ?: run {
            builder.addHeader("x-age-range", "brilero")

            return
        }

        // setting adobe target
        val xAdobeTarget = session.adobeTargets.values.joinToString("|"){ it.toString()}

        // setting age range
        val xAgeRange = session.xAgeRange

        // adding adobe-target only for non-config endpoints
        if (xAdobeTarget != null
                && !ConfigEndpoints.isConfigEndpoint(original.url.toString())) {
            // The value joins all adobe target values with "|", e.g. targets a and b give "a|b";
            // config endpoints are recognised from the full URL string.
            builder.addHeader("X-Adobe-Target", xAdobeTarget)
        }

        builder.addHeader("x-age-range", xAgeRange)
        // Sent as the text "true" or "false" from the session's login state.
        builder.addHeader("x-authorized-user", getIsUserLoggedInFromSession(session).toString())
        // "true" when isSVODUser accepts the subscription packages of the session's user type.
        builder.addHeader("x-paid-user", isSVODUser(getUserType(session).subscriptionPackages).toString())
    }

    private fun closeResponse(response: Response) {
        // closeQuietly ignores errors raised while closing, so the BackendException is what
        // reaches the caller.
        response.body!!.closeQuietly()
    }
}
