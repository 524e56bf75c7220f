package de.brilero.vod.playback.specific.controls

import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine block that CbcControl.jump launches: seeks the player to the position in seconds.
 */
internal class JumpBlock(
    private val position: Int,
    private val control: CbcControl
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        control.jumpPlayer(position)
    }
}
