/*
 * Forwards a player-state tick to the given player's onTick handler.
 */
package de.cyletra.vp2gen.audio

import de.cyletra.vp2gen.model.meta.PlayerState

internal suspend fun tickPlayer(player: CBCAudioPlayer, playerState: PlayerState) {
    player.onTick(playerState)
}
