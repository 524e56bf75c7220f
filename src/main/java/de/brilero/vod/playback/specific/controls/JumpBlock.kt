package de.brilero.vod.playback.specific.controls

import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine block that CbcControl.jump launches: seeks the player to the position in seconds.
 */
@Suppress("FunctionName")
internal fun JumpBlock(
    position: Int,
    control: CbcControl
): suspend CoroutineScope.() -> Unit = {
    control.jumpPlayer(position)
}
