/*
 * Runs a repeating coroutine that reads the player's state and passes it to a callback about once
 * per second. startTickHandler cancels any previous job, launches a new loop in the caller's
 * scope, and returns the job's hashCode as a handle. stopTickHandler cancels only when that handle
 * matches the current job, so a handle from a replaced loop has no effect. Errors thrown in a tick
 * are reported and the loop continues, while cancellation is rethrown so the loop ends.
 */
package de.cyletra.vp2gen.core.player

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.core.FoundationPlayer
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.model.meta.PlayerState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Tick handler for player to be executed every second
 *
 */
class PlayerTick(
    private val errorReportingProvider: PlayerErrorReportingProvider
) : PlayerCoreContextAwareKoinComponent {

    companion object {
        /**
         * Milliseconds passed to delay between the end of one tick and the start of the next.
         */
        private const val TICK_INTERVAL = 1_000L
    }

    private var tickHandler: Job? = null

    fun stopTickHandler(handle: Int) {
        Timber.d("PlayerTick::stopTickHandler handle=$handle")
        // After a restart, the old handle no longer matches the new job's hashCode, so the newer
        // loop is left running.
        if (tickHandler?.hashCode() == handle) {
            Timber.d("Cancel tickHandler with handle $handle")
            tickHandler?.cancel(CancellationException("Stop tick handler."))
        } else {
            Timber.i(
                "Tried to stop tick, but no tick with handle $handle present. " +
                    "Probably it has been stopped already because another tick has been started."
            )
        }
    }

    fun startTickHandler(
        player: FoundationPlayer,
        onTick: suspend (PlayerState) -> Unit,
        coroutineScope: CoroutineScope
    ) : Int {
        Timber.d("PlayerTick::startTickHandler started player=${player.hashCode()}")
        // Cancels the previous loop before its reference is overwritten, so it can still be
        // stopped.
        tickHandler?.cancel(CancellationException("Recreate tickHandler."))

        tickHandler = coroutineScope.launch {
            while (isActive) {
                try {
                    val playerState = player.playerState
                    // Re-checked after reading state, so a job cancelled in the meantime does not
                    // deliver one more tick.
                    if (!isActive) return@launch
                    Timber.d("PlayerTick::tick player=${player.hashCode()}")
                    onTick(playerState)
                } catch (cancellationException: CancellationException) {
                    throw cancellationException
                } catch (e: Throwable) {
                    errorReportingProvider.report(e)
                }
                // The first tick runs immediately. Later ticks start one second after the previous
                // callback finishes, so a slow onTick stretches the period.
                delay(TICK_INTERVAL)
            }
        }

        Timber.d("PlayerTick::startTickHandler ended handle=${tickHandler.hashCode()}")
        return tickHandler.hashCode()
    }
}
