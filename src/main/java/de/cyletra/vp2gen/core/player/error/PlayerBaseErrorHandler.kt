/*
 * Turns a playback exception into a PlayerCoreError, and may stop, restart or switch the stream as
 * a side effect. handlePlayerError parses any server error JSON from an HTTP error in the cause
 * chain and leaves a breadcrumb. It then runs tryHandleAndGetError, which tries the base checks in
 * a fixed order, then a switch to a fallback stream, and finally wraps the exception as a
 * propagation error. Player stops run on the main dispatcher, and restarts go through a callback
 * that stays null until addRestartPlaybackCallback sets it. The only mutable state is the time of
 * the last decoder error, which limits decoder retries to one per quiet period.
 */
package de.cyletra.vp2gen.core.player.error

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.MediaDrmCallbackException
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException
import com.google.android.exoplayer2.video.MediaCodecVideoDecoderException
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerTimeProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.core.player.CBCForwardingPlayer
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.error.ContentError
import de.cyletra.vp2gen.error.DrmError
import de.cyletra.vp2gen.error.PlayerCoreError
import de.cyletra.vp2gen.error.ServerSideError
import de.cyletra.vp2gen.exception.MaxParallelStreamsException
import de.cyletra.vp2gen.exception.PlayerDecoderInitializationException
import de.cyletra.vp2gen.geoblocking.model.PlayerGeoBlockingUnauthorizedException
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import de.cyletra.vp2gen.offline.model.RenewableLicense
import de.cyletra.vp2gen.util.getFirstSubCauseOfType
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Open so subclasses can override handlePlayerError and tryHandleAndGetError; mainDispatcher
 * defaults to Dispatchers.Main for the player calls in stopOnError and the decoder retry.
 */
@Suppress("TooManyFunctions")
open class PlayerBaseErrorHandler(
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val gson: Gson,
    private val playerConfigProvider: PlayerConfigProvider,
    private val videoConfigProvider: PlayerVideoConfigProvider,
    private val preferences: PlayerPreferences,
    private val playerErrorListener: PlayerCoreErrorListener,
    private val cbcForwardingPlayer: CBCForwardingPlayer,
    private val timeProvider: PlayerTimeProvider,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) {

    /**
     * Starts at 0, so the first decoder error counts as a retry whenever the time provider reads
     * at least 30000 ms.
     */
    private var lastDecoderExceptionSystemTime: Long = 0

    /**
     * The server error is parsed once here and handed down; the listener receives every returned
     * error, whether it was handled or only propagated.
     */
    open suspend fun handlePlayerError(exception: Exception): PlayerCoreError {
        val error = extractServerSideError(exception)

        leaveDetailedBreadcrumb(exception)

        return tryHandleAndGetError(exception, error).also {
            playerErrorListener.onError(it)
        }
    }

    /**
     * When an InvalidResponseCodeException is in the cause chain, the breadcrumb carries its
     * message, URI, status and UTF-8 body; otherwise it holds only the exception text.
     */
    private fun leaveDetailedBreadcrumb(exception: Exception) {
        exception.getFirstSubCauseOfType<InvalidResponseCodeException>()?.let { subException ->
            errorReportingProvider.leaveBreadcrumb(
                "CBCPlayer::handlePlayerError with cause of InvalidRequestResponseCodeException:\n" +
                    " message: ${subException.responseMessage},\n" +
                    " uri: ${subException.dataSpec.uri},\n" +
                    " responseCode: ${subException.responseCode},\n" +
                    " body: ${subException.responseBody.toString(Charsets.UTF_8)},\n" +
                    " fullException: $exception"
            )
        } ?: errorReportingProvider.leaveBreadcrumb("CBCPlayer::handlePlayerError $exception")
    }

    protected open suspend fun tryHandleAndGetError(
        exception: Exception,
        errorResponse: ServerSideError?
    ): PlayerCoreError {
        // Order matters: base handling wins, then a fallback stream switch, and only then a
        // PropagationError whose code and message are null when no server error was parsed.
        return tryBasePlayerHandleAndGetError(exception, errorResponse)
            ?: trySwitchOnFallbackStream(exception, errorResponse)
            ?: PlayerCoreError.PropagationError(exception, errorResponse?.toErrorCode(), errorResponse?.errorMessage)
    }

    private suspend fun tryBasePlayerHandleAndGetError(
        exception: Exception,
        errorResponse: ServerSideError? = extractServerSideError(exception)
    ): PlayerCoreError? {
        // The first matching branch wins; a null result lets the caller try the fallback stream.
        return when {
            isBehindLiveWindowException(exception) -> {
                errorReportingProvider.leaveBreadcrumb("got BehindLiveWindowException")
                // With no callback set nothing restarts, yet the error is still reported as
                // handled.
                restartPlaybackCallback?.invoke()
                PlayerCoreError.HandledBehindLiveWindowError(exception)
            }
            // A decoder error after a quiet period is retried by restarting playback
            (exception.cause is MediaCodecRenderer.DecoderInitializationException ||
                exception.cause is MediaCodecVideoDecoderException) && isFirstDecoderErrorSinceAWhile() -> {
                // Stops without releasing the player so the restart below can reuse it.
                withContext(mainDispatcher) { cbcForwardingPlayer.stopOnError(exception, false) }
                restartPlaybackCallback?.invoke()
                val error = PlayerDecoderInitializationException(
                    exception.message ?: "DECODER_INITIALIZATION_FAILED",
                    exception
                )
                PlayerCoreError.HandledDecodeInitializationError(error)
            }
            // Connectivity errors stop playback but trigger no restart or fallback switch.
            isConnectivityIssue(exception) -> {
                errorReportingProvider.leaveBreadcrumb("Connectivity issue while playing content.")
                stopOnError(exception)
                PlayerCoreError.ConnectivityIssueError(exception)
            }
            // Reached by decoder errors within 30 s of the previous one; errors at 40000 and 55000
            // ms are 15000 ms apart, so the second lands here.
            exception.cause is MediaCodecRenderer.DecoderInitializationException ||
                exception.cause is MediaCodecVideoDecoderException -> {
                stopOnError(exception)
                val error = PlayerDecoderInitializationException(
                    exception.message ?: "DECODER_INITIALIZATION_FAILED",
                    exception
                )
                PlayerCoreError.ConsecutiveDecodeInitializationError(error)
            }
            // The player is released only when the server reports the live event as not found.
            isDrmException(exception) -> {
                val liveEventNotFoundError = isLiveEventNotFoundError(errorResponse)
                stopOnError(exception, liveEventNotFoundError)
                errorReportingProvider.leaveBreadcrumb("got DrmSession.DrmSessionException")
                getDrmSessionError(exception, errorResponse)
            }
            else -> {
                null
            }
        }
    }

    /**
     * Example: last error at 10000, now 45000, gives 35000 >= 30000, so true; the timestamp is
     * reset on every call, so errors every 20 s never retry again after the first.
     */
    private fun isFirstDecoderErrorSinceAWhile(): Boolean {
        val currentTimeInMs = timeProvider.getCurrentTimeInMs()
        val msSinceLastIssue = currentTimeInMs - lastDecoderExceptionSystemTime
        lastDecoderExceptionSystemTime = currentTimeInMs
        return msSinceLastIssue >= MIN_TIME_BETWEEN_DECODER_EXCEPTIONS_TO_RETRY
    }

    /**
     * With no HTTP error in the chain errorBody is null, and Gson returns null for a null string;
     * malformed JSON is logged and also yields null.
     */
    private fun extractServerSideError(exception: Exception): ServerSideError? {
        val errorBody = exception
            .getFirstSubCauseOfType<InvalidResponseCodeException>()?.responseBody?.toString(Charsets.UTF_8)

        return try {
            gson.fromJson(errorBody, ServerSideError::class.java)
        } catch (exception: JsonSyntaxException) {
            Timber.e(exception, "Failed to parse drm error json! \n $errorBody")
            return null
        }
    }

    private fun isDrmException(exception: Exception) =
        isSourceDrmSessionException(exception) || exception is MediaDrmCallbackException

    /**
     * Checked in order: a 403 device-limit response, a 403 geoblocking response, an invalid
     * offline license, a missing live event, and otherwise a general DRM error.
     */
    private suspend fun getDrmSessionError(exception: Exception, errorResponse: ServerSideError?): PlayerCoreError {
        exception.getFirstSubCauseOfType<InvalidResponseCodeException>()?.let { invalidResponseCodeException ->
            when {
                isForbiddenMaxDevicesResponse(invalidResponseCodeException) ->
                    return PlayerCoreError.MaxDevicesInAccountError(
                        MaxParallelStreamsException("Max amount of devices in account reached!", exception),
                        errorResponse?.toErrorCode(),
                        errorResponse?.errorMessage
                    )
                isForbiddenGeoblockedResponse(invalidResponseCodeException.responseCode, errorResponse) ->
                    return PlayerCoreError.GeoBlockingError(
                        PlayerGeoBlockingUnauthorizedException(),
                        errorResponse?.toErrorCode(),
                        errorResponse?.errorMessage
                    )
            }
        }

        // Only offline playback checks the stored license; if no license matches, the check is
        // skipped.
        if (playerConfigProvider.getPlayerConfig().isOffline) {
            getLicense()?.let { license ->
                if (!license.isValid())
                    return PlayerCoreError.ExpiredLicenseError(exception, errorResponse?.errorMessage)
            }
        }

        return when {
            isLiveEventNotFoundError(errorResponse) ->
                PlayerCoreError.LiveEventNotFoundError(
                    exception,
                    errorResponse?.toErrorCode(),
                    errorResponse?.errorMessage
                )
            else ->
                PlayerCoreError.GeneralDrmError(
                    exception,
                    errorResponse?.toErrorCode(),
                    errorResponse?.errorMessage
                )
        }
    }

    /**
     * Finds the stored offline license whose URL equals the current license server's address; null
     * if there is no server or no match.
     */
    private suspend fun getLicense(): RenewableLicense? {
        val currentLicenseUrl = videoConfigProvider.getCurrentLicenseServer()?.address
            ?: return null

        return preferences.getOfflineLicenses().find { it.url == currentLicenseUrl }
    }

    // Error codes 6000..6999 are the DRM errors of PlaybackException
    private fun isSourceDrmSessionException(exception: Exception) =
        (exception is PlaybackException && exception.errorCode in 6000 until 7000) ||
            (exception is ExoPlaybackException && exception.type == ExoPlaybackException.TYPE_SOURCE &&
                exception.sourceException is DrmSession.DrmSessionException)

    /**
     * A 403 alone is not enough: the response body must also contain the device-check marker.
     */
    private fun isForbiddenMaxDevicesResponse(exception: InvalidResponseCodeException) =
        exception.responseCode == 403 &&
            exception.responseBody.toString(Charsets.UTF_8).contains("forbidden.by.devicecheck")

    /**
     * Geoblocking means a 403 whose server code lies from DrmError.Geoblocking.errorCode up to 99
     * above it.
     */
    private fun isForbiddenGeoblockedResponse(httpCode: Int, errorByServer: ServerSideError?) =
        httpCode == 403 &&
            errorByServer?.errorCode != null &&
            isInGeoBlockingErrorCodeRange(errorByServer.errorCode)

    /**
     * Public and callable without a server error; returns null when the config provider has no
     * fallback stream to switch to.
     */
    suspend fun trySwitchOnFallbackStream(
        exception: Exception,
        errorResponse: ServerSideError? = null
    ): PlayerCoreError? {
        if (videoConfigProvider.switchToFallbackStream()) {
            errorReportingProvider.leaveBreadcrumb("Switching to fallback stream")
            restartPlaybackCallback?.invoke()
            // Carries only the server message, not the error code.
            return PlayerCoreError.HandledPropagationError(exception, errorResponse?.errorMessage)
        }
        return null
    }

    private fun isInGeoBlockingErrorCodeRange(code: Int) =
        code >= DrmError.Geoblocking.errorCode && code < DrmError.Geoblocking.errorCode + 100

    /**
     * Covers a bare BehindLiveWindowException, a source ExoPlaybackException wrapping one, and a
     * PlaybackException flagged by error code or direct cause.
     */
    protected fun isBehindLiveWindowException(exception: Exception): Boolean = when (exception) {
        is BehindLiveWindowException -> true
        is ExoPlaybackException -> exception.type == ExoPlaybackException.TYPE_SOURCE &&
            exception.sourceException is BehindLiveWindowException
        is PlaybackException -> exception.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW ||
            exception.cause is BehindLiveWindowException
        else -> false
    }

    /**
     * any stops at the first type found, so at most one connectivity breadcrumb is left per call.
     */
    protected fun isConnectivityIssue(exception: Exception): Boolean = listOf(
        SocketTimeoutException::class,
        UnknownHostException::class,
        ConnectException::class
    ).any { connectivityExceptionType ->
        exception.getFirstSubCauseOfType<IOException>(connectivityExceptionType)?.also {
            errorReportingProvider.leaveBreadcrumb("Connectivity Issue: ${it.message}")
        } != null
    }

    /**
     * Pauses before stopping, both on the main dispatcher; withRelease defaults to false, keeping
     * the player for reuse.
     */
    protected suspend fun stopOnError(cause: Throwable, withRelease: Boolean = false) =
        withContext(mainDispatcher) {
            errorReportingProvider.leaveBreadcrumb("CBCPlayerBase.stopOnError")
            cbcForwardingPlayer.setPlayWhenReady(false)
            cbcForwardingPlayer.stopOnError(cause, withRelease)
        }

    /**
     * Both the no-content code and the exact message must match; a null server error gives false.
     */
    private fun isLiveEventNotFoundError(serverSideError: ServerSideError?): Boolean {
        return serverSideError?.let {
            it.errorCode == ContentError.NoContent.errorCode &&
                it.errorMessage == "liveevent.not.found"
        } ?: false
    }

    /**
     * One slot only; restarts are skipped while it is null.
     */
    protected var restartPlaybackCallback: (suspend () -> Unit)? = null

    companion object {
        /**
         * Quiet period in milliseconds (30 s) that must pass between decoder errors before
         * playback is restarted again.
         */
        const val MIN_TIME_BETWEEN_DECODER_EXCEPTIONS_TO_RETRY = 30000L
    }

    /**
     * Replaces any earlier callback instead of adding a second one.
     */
    fun addRestartPlaybackCallback(callback: suspend () -> Unit) {
        restartPlaybackCallback = callback
    }
}
