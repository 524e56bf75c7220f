/*
 * Seeks the player to its current playout position, then starts playout, passing any failure to
 * the core error listener.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.core.player.CBCVideoPlayer
import de.cyletra.vp2gen.error.PlayerCoreError
import java.util.concurrent.CancellationException

internal suspend fun initializePlayerCoroutine(
    player: CBCVideoPlayer,
    lastPosition: Long?,
    mediaItemIndex: Int,
    playWhenReady: Boolean?,
    glue: PlayerCoreGlue
) {
    try {
        player.seekToCurrentPlayoutPosition()
        player.initializePlayout(lastPosition, mediaItemIndex, playWhenReady)
    } catch (cancellation: CancellationException) {
        // Cancellation is rethrown so the coroutine still cancels; the broad Throwable catch below
        // would otherwise swallow it.
        throw cancellation
    } catch (exception: Throwable) {
        glue.coreErrorListener.onError(PlayerCoreError.PropagationError(exception))
    }
}
