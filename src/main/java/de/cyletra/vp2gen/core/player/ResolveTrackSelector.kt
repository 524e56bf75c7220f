/*
 * Returns the track selector exposed by cbcForwardingPlayer.
 */
package de.cyletra.vp2gen.core.player

internal fun resolveTrackSelector(player: CBCPlayer) = player.cbcForwardingPlayer.trackSelector
