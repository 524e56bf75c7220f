/*
 * Starts the glue's tick handler for the given player.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.core.player.CBCVideoPlayer

internal suspend fun startTickHandlerCoroutine(glue: PlayerCoreGlue, player: CBCVideoPlayer) {
    glue.startTickHandler(player)
}
