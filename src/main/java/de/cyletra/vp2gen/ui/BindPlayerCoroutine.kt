/*
 * Binds the player's forwarding wrapper, not the player itself, to the media session.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.core.player.CBCVideoPlayer

internal suspend fun bindPlayerCoroutine(glue: PlayerCoreGlue, player: CBCVideoPlayer) {
    glue.playerController.bindPlayerToMediaSession(player.cbcForwardingPlayer)
}
