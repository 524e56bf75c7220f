/*
 * Hands forwardingPlayer to the view; a null view skips the assignment.
 */
package de.cyletra.vp2gen.core.player

internal fun attachForwardingPlayer(player: CBCPlayer) {
    player.exoPlayerView?.player = player.forwardingPlayer
}
