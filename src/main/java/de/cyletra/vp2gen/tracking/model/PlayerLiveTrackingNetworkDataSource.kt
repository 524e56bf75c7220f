/*
 * Sends live tracking start, stop and heartbeat events as authenticated HTTP POST requests. Each
 * public method switches to the injected dispatcher and delegates to one private helper. The
 * helper fetches the session access token, builds the URL and headers, and runs the call
 * synchronously. A missing token aborts before any request is sent.
 */
package de.cyletra.vp2gen.tracking.model

import de.cyletra.vp2gen.config.PlayerSessionProvider
import de.cyletra.vp2gen.util.DeviceDetection
import de.cyletra.vp2gen.util.bodyOrThrow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

internal class PlayerLiveTrackingNetworkDataSource(
    private val okHttpClient: OkHttpClient,
    private val sessionProvider: PlayerSessionProvider,
    private val deviceDetection: DeviceDetection,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun postLiveStart(url: String, urlParameter: String) {
        withContext(dispatcher) {
            postLiveEvent(
                url = url,
                eventType = "start",
                urlParameter = urlParameter
            )
        }
    }

    suspend fun postLiveStop(url: String, urlParameter: String) {
        withContext(dispatcher) {
            postLiveEvent(
                url = url,
                eventType = "stop",
                urlParameter = urlParameter
            )
        }
    }

    /**
     * The dwell seconds travel as an extra path segment after the URL parameter.
     */
    suspend fun postLiveHeartbeat(url: String, urlParameter: String, dwellSeconds: Long) {
        withContext(dispatcher) {
            postLiveEvent(
                url = url,
                eventType = "heartbeat",
                urlParameter = urlParameter,
                postfix = "/$dwellSeconds"
            )
        }
    }

    private suspend fun postLiveEvent(
        url: String,
        eventType: String,
        urlParameter: String,
        postfix: String? = null
    ) {
        val accessToken = sessionProvider.accessToken() ?: throw PlayerLiveTrackingMissingAccessTokenException
        // No separator is inserted before the event type, so url must supply one; for example url
        // "base/", heartbeat, parameter "abc" and postfix "/30" give "base/heartbeat/abc/30".
        val path = "$url$eventType/$urlParameter".run {
            postfix?.let { "$this$it" } ?: this
        }
        // OkHttp requires a request body for POST, so an empty form body is sent.
        val body = FormBody.Builder().build()
        val request = Request.Builder()
            .url(path)
            .addHeader("x-auth-token", accessToken)
            .addHeader("x-device-type", deviceDetection.type.toDeviceTypeString())
            .post(body)
            .build()

        // execute blocks the calling thread, which is why each public method runs this inside
        // withContext on the dispatcher.
        okHttpClient.newCall(request).execute().bodyOrThrow()
    }
}
