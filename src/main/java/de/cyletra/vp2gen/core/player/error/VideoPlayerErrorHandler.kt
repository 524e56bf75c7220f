/*
 * Extends the base player error handling with two additions: streaming error reports and a
 * fallback to SD for exceptions that the recoverable-cause helper accepts. handlePlayerError lets
 * the base class resolve the error first, then reports it with the current player state and
 * session data. tryHandleAndGetError passes non-recoverable exceptions to the base class. For
 * recoverable ones it either switches to SD and restarts playback, or stops playback and returns a
 * security-level error.
 */
package de.cyletra.vp2gen.core.player.error

import com.google.gson.Gson
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerTimeProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.core.player.CBCForwardingPlayer
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.core.player.PlayerStateHandler
import de.cyletra.vp2gen.error.PlayerCoreError
import de.cyletra.vp2gen.error.ServerSideError
import de.cyletra.vp2gen.error.StreamingErrorReportingNetworkDataSource
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import de.cyletra.vp2gen.model.meta.State
import de.cyletra.vp2gen.ui.PlayerCoreGlue
import de.cyletra.vp2gen.util.causeIsRecoverableExoplayerException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class VideoPlayerErrorHandler(
    val streamingErrorReporting: StreamingErrorReportingNetworkDataSource,
    val playerStateHandler: PlayerStateHandler,
    val glue: PlayerCoreGlue,
    val errorReportingProvider: PlayerErrorReportingProvider,
    val videoConfigProvider: PlayerVideoConfigProvider,
    gson: Gson,
    playerConfigProvider: PlayerConfigProvider,
    preferences: PlayerPreferences,
    playerErrorListener: PlayerCoreErrorListener,
    cbcForwardingPlayer: CBCForwardingPlayer,
    timeProvider: PlayerTimeProvider,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : PlayerBaseErrorHandler(
    errorReportingProvider, gson, playerConfigProvider, videoConfigProvider, preferences, playerErrorListener,
    cbcForwardingPlayer, timeProvider, mainDispatcher
) {

    /**
     * Stays null until setAfterSwitchToSdCallback is called. Each call replaces the previous
     * callback, so only one is held at a time.
     */
    private var afterSwitchToSdCallback: (() -> Unit)? = null

    override suspend fun handlePlayerError(exception: Exception): PlayerCoreError {
        // The report below is built from the error the base class returns, not from the raw
        // exception.
        val e = super.handlePlayerError(exception)
        // report error
        val state = State().apply {
            playerError = e
            playerState = playerStateHandler.currentState
        }

        // The session ID and start timestamp come from the glue at the moment of reporting.
        streamingErrorReporting.report(
            state,
            glue.sessionID,
            glue.sessionStartTS
        )
        return e
    }

    override suspend fun tryHandleAndGetError(
        exception: Exception,
        serverSideError: ServerSideError?
    ): PlayerCoreError {
        val isRecoverable = exception.causeIsRecoverableExoplayerException()
        if (!isRecoverable) {
            return super.tryHandleAndGetError(exception, serverSideError)
        }

        // A successful switch is handled in place and does not stop playback.
        if (thenSwitchToSd()) {
            errorReportingProvider.leaveBreadcrumb("Switching to SD because of MediaCodec.CryptoException")
            // Runs before the restart callback, so any work done after the switch is finished
            // before playback restarts. Both callbacks are skipped if they are unset.
            afterSwitchToSdCallback?.invoke()
            restartPlaybackCallback?.invoke()
            return PlayerCoreError.HandledSecurityLevelError(exception, serverSideError?.errorMessage)
        } else {
            stopOnError(exception)

            // hasSwitchedToSd returns a nullable Boolean, so null is treated like false here and
            // leads to InsufficientSecurityLevelError. ConsecutiveSecurityLevelError is returned
            // only when an earlier switch to SD is confirmed.
            return if (videoConfigProvider.hasSwitchedToSd() == true) {
                errorReportingProvider.leaveBreadcrumb("Consecutive MediaCodec.CryptoException after SD downgrade.")
                PlayerCoreError.ConsecutiveSecurityLevelError(exception, serverSideError?.errorMessage)
            } else {
                errorReportingProvider.leaveBreadcrumb("Unrecoverable MediaCodec.CryptoException.The security level or the output protection levels of the device is not \n" +
                        "sufficient to meet the license requirements.")
                PlayerCoreError.InsufficientSecurityLevelError(exception, serverSideError?.errorMessage)
            }
        }
    }

    fun setAfterSwitchToSdCallback(callback: () -> Unit) {
        afterSwitchToSdCallback = callback
    }

    /**
     * Returns exactly what switchToSD reports: true when the switch was made, false otherwise.
     */
    private suspend fun thenSwitchToSd(): Boolean {
        return if (videoConfigProvider.switchToSD()) {
            true
        } else {
            false
        }
    }
}
