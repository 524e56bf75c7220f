/*
 * A suspending action that takes a coroutine scope and force-pauses the player given at
 * construction each time it is invoked.
 */
package de.cyletra.vp2gen.ui

import kotlinx.coroutines.CoroutineScope

// Force-pauses the given player
internal class PlayerCoreGlueStopPlayerPause(private val playerToPause: de.cyletra.vp2gen.core.player.CBCVideoPlayer) :
    suspend (kotlinx.coroutines.CoroutineScope) -> kotlin.Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        playerToPause.forcePausePlayer()
    }
}
