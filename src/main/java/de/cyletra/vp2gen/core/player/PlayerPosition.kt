/*
 * Reads the current playback position directly from the player, not cbcForwardingPlayer.
 */
package de.cyletra.vp2gen.core.player

internal fun playerPosition(player: CBCPlayer) = player.currentPosition
