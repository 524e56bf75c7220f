/*
 * Loads the player's remote configuration over HTTP and turns it into a RemoteConfig. fetch sends
 * a GET to a URL that getUrl builds from the client identifier, the optional scope and the
 * detected device kind. The call is awaited on the injected dispatcher. A 200 response with a
 * non-blank body goes to parse, which uses Gson. Other statuses, blank bodies, thrown errors and
 * unparsable JSON all give null instead of an exception, except cancellation.
 */
package de.cyletra.vp2gen.config.model

import com.google.gson.Gson

import de.cyletra.player.core.internal.environment.PlayerEnvironmentProvider
import de.cyletra.player.core.model.meta.PlayerClient
import de.cyletra.vp2gen.config.RemoteConfig
import de.cyletra.vp2gen.extension.await
import de.cyletra.vp2gen.util.DeviceDetection

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import timber.log.Timber

class PlayerRemoteConfigNetworkDataSource (
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val deviceDetection: DeviceDetection,
    private val environmentProvider: PlayerEnvironmentProvider,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * The default configUrl is worked out from client at call time, so passing an explicit URL
     * skips getUrl entirely.
     */
    suspend fun fetch(client: PlayerClient, configUrl: String = getUrl(client)): RemoteConfig? = withContext(dispatcher) {
        try {
            Timber.d("Fetching RemoteConfig for %s from %s", client.clientIdentifier, configUrl)
            val request = Request.Builder().url(configUrl).get().build()
            val response = okHttpClient.newCall(request).await()
            val body = response.body?.string()
            return@withContext if (response.code == 200 && !body.isNullOrBlank()) {
                Timber.d("RemoteConfig fetched for %s!", client.clientIdentifier)
                parse(body)
            } else {
                Timber.e("RemoteConfig fetch failed for ${client.clientIdentifier}!response.code: ${response.code} url: $configUrl body: $body")
                null
            }
        } catch (cause: CancellationException) {
            // Rethrown so that coroutine cancellation still propagates; the Throwable catch below
            // would otherwise swallow it and return null.
            throw cause
        } catch (cause: Throwable) {
            Timber.e("RemoteConfig fetch failed for %s!", client.clientIdentifier, cause.localizedMessage)
            return@withContext null
        }
    }

    fun getUrl(client: PlayerClient): String {
        // The Magenta check comes first and wins over the device type, so a Magenta device that is
        // also a FIRE_TV yields "/magenta".
        val device = when{
            (deviceDetection.isMagenta()) -> "magenta"
            else ->   when(deviceDetection.type) {
                DeviceDetection.DeviceType.FIRE_TV -> "firetv"
                DeviceDetection.DeviceType.ANDROID_TV  -> "androidtv"
                DeviceDetection.DeviceType.MOBILE_DEVICE -> "phone"
                DeviceDetection.DeviceType.UNKNOWN -> "COMMON"
            }
        }.let { "/$it" }
        // With no scope the segment is left out, and the path goes straight from the client
        // identifier to the device segment.
        val clientScope = client.scope?.let { "/$it"} ?: ""
        // The base URL is joined with no separator, so it must end with a slash. For example,
        // identifier "abc", scope "beta" and ANDROID_TV give base +
        // "config/android/abc/beta/androidtv" plus the query.
        return "${environmentProvider.baseUrl("playerconfig")}config/android/${client.clientIdentifier}$clientScope$device?version=87.0.0".apply { Timber.d("RemoteConfig URL: %s", this) }
    }

    private fun parse(json: String): RemoteConfig? = try {
        gson.fromJson(json, RemoteConfig::class.java)
    } catch (ex: Exception) {
        Timber.e(ex)
        null
    }
}
