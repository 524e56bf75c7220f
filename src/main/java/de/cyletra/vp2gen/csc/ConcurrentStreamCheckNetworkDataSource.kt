/*
 * Wraps three calls to a remote stream-check service (start, heartbeat and stop) as suspend
 * functions that each return a ConcurrentStreamCheckResponse. Each public method moves to
 * ioDispatcher and rejects a null token before any network work. It then reads its URL from the
 * remote config and hands the URL, token and session key to executeRequest. executeRequest sends
 * one blocking JSON POST. The public method closes the response and maps its HTTP status to that
 * call's own error type.
 */
package de.cyletra.vp2gen.csc

import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * ioDispatcher defaults to Dispatchers.IO and can be replaced, for example by a test dispatcher,
 * because every blocking call runs on it.
 */
class ConcurrentStreamCheckNetworkDataSource internal constructor(
    private val clientProvider: CSCHttpClientProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    internal val remoteConfigProvider: PlayerRemoteConfigProvider,
) {
    /**
     * Serialized as {"jwt":…,"sessionKey":…}, so renaming a property changes the JSON key the
     * server receives.
     */
    @Serializable
    private data class CSCRequestBody(val jwt: String, val sessionKey: String)

    /**
     * Parsed once per instance and shared by every request body.
     */
    private val type = "application/json; charset=utf-8".toMediaType()

    /**
     * Blocks the calling thread until the response headers arrive, so callers run it inside
     * withContext(ioDispatcher). The caller owns the returned Response and must close it.
     */
    private fun executeRequest(
        url: String,
        accessToken: String,
        sessionKey: String,
    ): Response {
        val json = Json.encodeToString(
            CSCRequestBody(accessToken, sessionKey),
        )
        /**
         * The token is sent twice, in the x-auth-token header and in the body's jwt field.
         */
        val request =
            Request.Builder()
                .addHeader("x-auth-token", accessToken)
                .url(url)
                .post(json.toRequestBody(type))
                .build()

        /**
         * Any IOException thrown by execute is not caught here or in the callers, so it reaches
         * whoever called start, heartbeat or stop.
         */
        return clientProvider.client.newCall(request).execute()
    }

    suspend fun start(
        accessToken: String?,
        sessionKey: String,
    ): ConcurrentStreamCheckResponse<StartError> {
        // A return@withContext inside this block exits with its value as the method's result.
        return withContext(ioDispatcher) {
            if (accessToken == null) {
                return@withContext ConcurrentStreamCheckResponse.Error(StartError.MissingToken)
            }
            // The URL is looked up again on every call, so a config change applies at the next
            // call. A null URL returns an error without any request.
            val url =
                remoteConfigProvider.getRemoteConfig().concurrentStreamCheck.startUrl
                    ?: return@withContext ConcurrentStreamCheckResponse.Error(StartError.InvalidUrlProvided)

            // use closes the response on every branch, which releases the connection. isSuccessful
            // covers 200–299, so 204 also maps to Success.
            executeRequest(url, accessToken, sessionKey).use { response ->
                if (response.isSuccessful) {
                    ConcurrentStreamCheckResponse.Success
                } else {
                    // Example: a 402 maps to TooManyConcurrentUsers, while a 403 or 404 falls to
                    // Unknown.
                    when (response.code) {
                        400 -> ConcurrentStreamCheckResponse.Error(StartError.BadRequest)
                        401 -> ConcurrentStreamCheckResponse.Error(StartError.InvalidToken)
                        402 -> ConcurrentStreamCheckResponse.Error(StartError.TooManyConcurrentUsers)
                        else -> ConcurrentStreamCheckResponse.Error(StartError.Unknown)
                    }
                }
            }
        }
    }

    suspend fun heartbeat(
        accessToken: String?,
        sessionKey: String,
    ): ConcurrentStreamCheckResponse<HeartbeatError> {
        return withContext(ioDispatcher) {
            if (accessToken == null) {
                return@withContext ConcurrentStreamCheckResponse.Error(HeartbeatError.MissingToken)
            }
            val url =
                remoteConfigProvider.getRemoteConfig().concurrentStreamCheck.heartbeatUrl
                    ?: return@withContext ConcurrentStreamCheckResponse.Error(HeartbeatError.InvalidUrlProvided)

            executeRequest(url, accessToken, sessionKey).use { response ->
                if (response.isSuccessful) {
                    ConcurrentStreamCheckResponse.Success
                } else {
                    // 403 and 404 have their own meanings only for heartbeat. The same codes from
                    // start map to Unknown.
                    when (response.code) {
                        400 -> ConcurrentStreamCheckResponse.Error(HeartbeatError.BadRequest)
                        401 -> ConcurrentStreamCheckResponse.Error(HeartbeatError.InvalidToken)
                        403 -> ConcurrentStreamCheckResponse.Error(HeartbeatError.KilledSession)
                        404 -> ConcurrentStreamCheckResponse.Error(HeartbeatError.NoSession)
                        else -> ConcurrentStreamCheckResponse.Error(HeartbeatError.Unknown)
                    }
                }
            }
        }
    }

    suspend fun stop(
        accessToken: String?,
        sessionKey: String,
    ): ConcurrentStreamCheckResponse<StopError> {
        return withContext(ioDispatcher) {
            if (accessToken == null) {
                return@withContext ConcurrentStreamCheckResponse.Error(StopError.MissingToken)
            }
            val url =
                remoteConfigProvider.getRemoteConfig().concurrentStreamCheck.stopUrl
                    ?: return@withContext ConcurrentStreamCheckResponse.Error(StopError.InvalidUrlProvided)

            executeRequest(url, accessToken, sessionKey).use { response ->
                if (response.isSuccessful) {
                    ConcurrentStreamCheckResponse.Success
                } else {
                    // 500 is mapped to its own error only here. In start and heartbeat it becomes
                    // Unknown.
                    when (response.code) {
                        400 -> ConcurrentStreamCheckResponse.Error(StopError.BadRequest)
                        401 -> ConcurrentStreamCheckResponse.Error(StopError.InvalidToken)
                        500 -> ConcurrentStreamCheckResponse.Error(StopError.CriticalTechnical)
                        else -> ConcurrentStreamCheckResponse.Error(StopError.Unknown)
                    }
                }
            }
        }
    }
}
