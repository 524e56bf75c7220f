/*
 * Downloads a thumbnail WebVTT document as text over HTTP on the injected dispatcher and returns
 * the body or null. Connectivity is read once from the provider's flow. If offline, it returns
 * null and only leaves a breadcrumb; if the state is unknown, that is reported but the request
 * still goes out. Every failure other than cancellation is reported and becomes null.
 */
package de.cyletra.vp2gen.webvtt

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.extension.await
import de.cyletra.vp2gen.interfaces.PlayerConnectivityStateProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Thumbnail data source for fetching the thumbnail WebVTT document of a given url.
 */
public class PlayerThumbnailNetworkDataSource(
    private val okHttpClient: OkHttpClient,
    private val connectivityStateProvider: PlayerConnectivityStateProvider,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    public suspend fun fetch(url: String): String? = withContext(ioDispatcher) {
        // firstOrNull yields null when the flow completes without emitting, which leads to the
        // unknown-state branch below.
        val connected = connectivityStateProvider.isConnected().firstOrNull()
        if (connected == null) {
            // unknown connectivity is reported, but the request is still attempted
            errorReportingProvider.report(
                throwable = IllegalStateException("isConnected is null in PlayerThumbnailNetworkDataSource."),
            )
        } else if (!connected) {
            errorReportingProvider.leaveBreadcrumb("Don't request thumbnail webvtt because device is offline")
            return@withContext null
        }
        var responseBody: String? = null

        try {
            val request = Request.Builder().url(url).get().build()
            val call = okHttpClient.newCall(request)
            val response = call.await()
            // The body is read once here and kept so the failure message can include it.
            responseBody = response.body?.string()

            // Only status 200 with non-blank text succeeds; a 204, or a 200 whose body is only
            // whitespace, throws and is reported below.
            if (response.code == 200 && !responseBody.isNullOrBlank()) {
                Timber.d("Thumbnails fetched!")

                return@withContext responseBody
            } else {
                throw IOException("Thumbnails fetch failed! ${response.code} body = $responseBody url = $url")
            }
        } catch (cause: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported and turned
            // into null.
            throw cause
        } catch (throwable: Throwable) {
            errorReportingProvider.report(
                throwable = throwable,
                info = "Failed to fetch thumbnail for url: $url",
            )
        }

        null
    }

}
