/*
 * Fetches the list of STUS manifests for one rrn over HTTP and turns every failure inside the
 * request into a PlayerStusException. fetch checks connectivity and builds the URL with buildUrl.
 * It sends a GET made by request, which adds the session's access token as a header when one
 * exists. It then passes the body to handleSuccessful, or the status and body to
 * handleUnsuccessful. buildUrl fills placeholders either in the caller's URL template or in the
 * default one that getDefaultBaseUrl assembles from the stream type, and all network and parsing
 * work runs on the injected dispatcher, IO by default.
 */
package de.cyletra.vp2gen.stus

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.Constants
import de.cyletra.vp2gen.config.PlayerSessionProvider
import de.cyletra.vp2gen.error.DependencyError
import de.cyletra.vp2gen.error.ServerSideError
import de.cyletra.vp2gen.exception.PlayerNetworkException
import de.cyletra.vp2gen.interfaces.PlayerConnectivityStateProvider
import de.cyletra.vp2gen.model.source.StreamType
import de.cyletra.vp2gen.stus.model.StusManifest
import de.cyletra.vp2gen.util.DeviceDetection
import de.cyletra.vp2gen.util.nullIfEmpty

import java.lang.reflect.Type
import java.net.URLEncoder
import java.util.concurrent.CancellationException

import kotlin.io.readText

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull

import okhttp3.OkHttpClient
import okhttp3.Request

import timber.log.Timber

/**
 * Playout Service (STUS) client
 */
class PlayerManifestNetworkDataSource(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val deviceDetection: DeviceDetection,
    private val connectivityStateProvider:PlayerConnectivityStateProvider,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val playerSessionProvider: PlayerSessionProvider,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    companion object {
        // the type token defines how the response should be parsed.
        // it needs to be defined as a runtime variable because apparently
        // the method "::class.java" does not work with collection classes
        val itemType: Type = object : TypeToken<List<StusManifest>>() {}.type
    }

    /**
     * Runs on dispatcher and blocks it for the synchronous OkHttp call, then returns a non-empty
     * list or throws. Cancellation and PlayerStusException pass through unchanged. Anything else,
     * such as an I/O failure, a Gson parse error or an AD_ONLY stream type, is wrapped in
     * PlayerStusManifestFetchFailedException with whatever URL and status were reached.
     */
    suspend fun fetch(
        rrn: String,
        baseUrl: String?,
        streamType: StreamType,
        isInTest: Boolean,
    ): List<StusManifest> = withContext(dispatcher) {
        // Takes only the first value the connectivity flow emits; an empty flow yields null.
        val isConnected = connectivityStateProvider.isConnected().firstOrNull()
        when {
            // Unknown connectivity is reported but not treated as offline, so the request still
            // goes out.
            isConnected == null -> errorReportingProvider.report(IllegalStateException("isConnected is null in PlayerManifestNetworkDataSource."))
            isConnected == false -> {
                errorReportingProvider.leaveBreadcrumb("Don't request manifest because device is offline")
                // Thrown before the try block, so callers get this PlayerNetworkException rather
                // than a wrapped STUS exception.
                throw PlayerNetworkException("Fetch Manifest failed. No Network connection.")
            }
        }

        // Declared outside the try so the catch can attach them; they stay null if the failure
        // comes before they are set, e.g. inside buildUrl.
        var responseCode: Int? = null
        var stusUrl: String? = null
        try {
            stusUrl = buildUrl(
                rrn = rrn,
                baseUrl = baseUrl,
                streamType = streamType,
                isInTest = isInTest
            )

            Timber.d("PlayerManifestNetworkDataSource::Fetching manifest from $stusUrl")
            // execute the request synchronously
            val response = okHttpClient
                .newCall(request(stusUrl))
                .execute()

            responseCode = response.code
            // use closes the response once the body is read, which is why the status is copied
            // first; a missing body gives null.
            val responseBody = response.use { it.body?.charStream()?.readText() }
            return@withContext if (response.isSuccessful) {
                handleSuccessful(responseBody,stusUrl)
            } else {
                // Read here so handleUnsuccessful can single out a 404 that happened without a
                // token.
                val hasAccessToken = playerSessionProvider.hasAccessToken()
                throw handleUnsuccessful(responseCode,responseBody,stusUrl,hasAccessToken)
            }
        } catch (t: Throwable) {
            // Rethrown so coroutine cancellation is not reported as a fetch failure.
            if (t is CancellationException) throw t
            // Keeps the specific STUS errors raised by the handlers instead of wrapping them a
            // second time.
            if (t is PlayerStusException) throw t
            throw PlayerStusManifestFetchFailedException(
                cause = t,
                errorCode = null,
                origin = stusUrl,
                responseStatusCode = responseCode,
                message = null,
            )
        }
    }

    private suspend fun request(stusUrl: String): Request {
        return Request.Builder()
            .url(stusUrl)
            .addAccessTokenIfAvailable()
            .get()
            .build()
    }

    /**
     * Only a non-null, non-empty token adds the x-auth-token header; otherwise the request goes
     * out without it.
     */
    private suspend fun Request.Builder.addAccessTokenIfAvailable(): Request.Builder {
        // if we have a user with access token - use it as a header
        val accessToken = playerSessionProvider.accessToken()
        if (!accessToken.isNullOrEmpty()) {
            addHeader("x-auth-token", accessToken)
        }

        return this
    }

    /**
     * A blank body and a body that parses to an empty list both throw
     * PlayerStusEmptyBodyResponseException, so callers never receive an empty list.
     */
    private fun handleSuccessful(
        responseBody: String?,
        stusUrl: String,
    ): List<StusManifest> {
        if (responseBody.isNullOrBlank()) throw PlayerStusEmptyBodyResponseException(stusUrl)

        // Gson parse errors propagate from here, and fetch wraps them in
        // PlayerStusManifestFetchFailedException.
        val manifests: List<StusManifest> = gson.fromJson(responseBody, itemType)
        if (manifests.isEmpty()) throw PlayerStusEmptyBodyResponseException(stusUrl)

        Timber.d("PlayerManifestNetworkDataSource::${manifests.size} Manifests successful fetched!")
        return manifests
    }

    /**
     * Every path throws, so the returned Throwable is never produced.
     */
    private fun handleUnsuccessful(
        responseStatusCode: Int,
        responseBody: String?,
        stusUrl: String,
        hasAccessToken: Boolean,
    ): Throwable {
        // A 404 without a token may mean a missing token or a missing resource, so it gets its own
        // exception before the body is read.
        if (responseStatusCode == 404 && !hasAccessToken) {
            throw PlayerStusMissingAccessTokenException()
        }
        // A null or malformed error body yields null instead of failing, so the status-code
        // fallback below applies.
        val serverSideError = try {
            gson.fromJson(responseBody, ServerSideError::class.java)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Timber.e(t)
            null
        }
        // The server's own error code wins. Otherwise 400 to 499 maps to StusClientError and
        // anything else, e.g. 503, maps to StusUnavailable.
        val coreErrorCode = serverSideError?.toErrorCode() ?: when(responseStatusCode) {
            in 400 until 500 -> DependencyError.StusClientError
            else -> DependencyError.StusUnavailable
        }
        val errorMessage = serverSideError?.errorMessage
        // The request URL is used only when the error body gave no origin.
        val origin = serverSideError?.origin ?: stusUrl

        throw PlayerStusManifestFetchFailedException(
            cause = null,
            errorCode = coreErrorCode,
            origin = origin,
            responseStatusCode = responseStatusCode,
            message = errorMessage
        )
    }

    /**
     * Example: VOD gives the STUS base from Constants, followed directly with no separator added
     * by watch-playout-variants/{rrn}?platform={platform}&device={device}.
     */
    internal fun getDefaultBaseUrl(streamType: StreamType): String =
        Constants.baseUrl("stus") +
            getDefaultStusPathByStreamType(streamType) +
            "/{rrn}?platform={platform}&device={device}"

    /**
     * Five audio-like types share one path. AD_ONLY throws, but only when no baseUrl was given,
     * and fetch wraps that as a fetch failure.
     */
    private fun getDefaultStusPathByStreamType(streamType: StreamType): String {
        return when (streamType) {
            StreamType.VOD -> "watch-playout-variants"
            StreamType.LIVE_STREAM -> "livestream-playout-variants"
            StreamType.LIVE_EVENT -> "liveevent"
            StreamType.FAST -> "fast-playout-variants"
            StreamType.AUDIO -> "audiobook-playout-variants"
            StreamType.RADIO -> "audiobook-playout-variants"
            StreamType.PODCAST -> "audiobook-playout-variants"
            StreamType.AUDIOBOOK -> "audiobook-playout-variants"
            StreamType.TTS -> "audiobook-playout-variants"
            StreamType.AD_ONLY -> throw IllegalArgumentException("Trying to load manifest for ad_only playback! This should never happen!")
        }
    }

    /**
     * bokey, rrn, movieId and station all take the same rrn, case-insensitively, so a template may
     * use any of them; {device} is replaced case-sensitively. Example: rrn abc with isInTest true
     * turns .../{rrn}?platform={platform} into .../abc?platform=test. A null baseUrl, or one that
     * nullIfEmpty maps to null, uses the default template.
     */
    fun buildUrl(
        rrn: String,
        baseUrl: String?,
        streamType: StreamType,
        isInTest: Boolean,
    ) = (baseUrl?.nullIfEmpty() ?: getDefaultBaseUrl(streamType))
        .replace("{bokey}", rrn, ignoreCase = true)
        .replace("{rrn}", rrn, ignoreCase = true)
        .replace("{movieId}", rrn, ignoreCase = true)
        .replace("{station}", rrn, ignoreCase = true)
        .replace("{platform}", if (isInTest) "test" else "android", ignoreCase = true)
        .replace("{device}", getDeviceString())

    /**
     * URL-encodes manufacturer|model|OS version as UTF-8, so pipes become %7C and spaces become
     * plus signs, letting the value sit in a query parameter.
     */
    fun getDeviceString(): String =
        URLEncoder.encode(
            deviceDetection.manufacturer + "|" + deviceDetection.buildModel + "|" + deviceDetection.androidOSVersion,
            "UTF-8"
        )
}
