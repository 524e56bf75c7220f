/*
 * Reads the current media item index from cbcForwardingPlayer, not the player.
 */
package de.cyletra.vp2gen.core.player

internal fun forwardingMediaItemIndex(player: CBCPlayer) =
    player.cbcForwardingPlayer.currentMediaItemIndex
