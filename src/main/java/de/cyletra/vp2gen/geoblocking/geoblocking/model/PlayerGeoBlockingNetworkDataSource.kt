/*
 * Fetches a geo-blocking verdict for a stream URL by posting an empty form with the session's
 * access token and device type, then turns the reply into a PlayerGeoBlockingResponse. The
 * blocking OkHttp call runs on ioDispatcher. A missing token or a 403 ends in an exception, while
 * a null body or a parse failure yields a response that allows playback.
 */
package de.cyletra.vp2gen.geoblocking.geoblocking.model

import com.google.gson.Gson
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.PlayerSessionProvider
import de.cyletra.vp2gen.geoblocking.geoblocking.exception.PlayerGeoBlockingMissingAccessTokenException
import de.cyletra.vp2gen.geoblocking.model.PlayerGeoBlockingUnauthorizedException
import de.cyletra.vp2gen.util.DeviceDetection
import de.cyletra.vp2gen.util.bodyOrThrow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.CancellationException

class PlayerGeoBlockingNetworkDataSource(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val sessionProvider: PlayerSessionProvider,
    private val deviceDetection: DeviceDetection,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Must be called from a coroutine. The token is read before any request is built, so no call
     * is made without one.
     */
    suspend fun getGeoBlocking(url: String): PlayerGeoBlockingResponse = withContext(ioDispatcher) {
        val emptyForm = FormBody.Builder().build()
        val accessToken = sessionProvider.accessToken()
            ?: throw PlayerGeoBlockingMissingAccessTokenException

        val request = Request.Builder()
            .url(url)
            .addHeader("x-auth-token", accessToken)
            .addHeader(HEADER_NAME_X_DEVICE_TYPE, deviceDetection.type.toDeviceTypeString())
            .post(emptyForm)
            .build()
        // use closes the response on every path, including when the 403 exception is thrown. Any
        // status other than 403 goes on to body handling.
        okHttpClient.newCall(request).execute().use { response ->

        if (response.code == 403) {
            throw PlayerGeoBlockingUnauthorizedException()
        }

        // A missing or unparsable body falls back to allowing playback.
        return@withContext (response.bodyOrThrow()?.let { json ->
            try {
                gson.fromJson(json, PlayerGeoBlockingResponse::class.java)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                errorReportingProvider.report(error)
                null
            }
        } ?: PlayerGeoBlockingResponse(isAllowed = true))
        }
    }

    companion object {
        internal const val HEADER_NAME_X_DEVICE_TYPE = "X-Device-Type"
    }
}
