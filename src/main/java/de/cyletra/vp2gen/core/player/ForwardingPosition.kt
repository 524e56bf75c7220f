/*
 * Reads the current playback position from cbcForwardingPlayer, not the player.
 */
package de.cyletra.vp2gen.core.player

internal fun forwardingPosition(player: CBCPlayer) =
    player.cbcForwardingPlayer.currentPosition
