/*
 * Reads the current media item index directly from the player itself.
 */
package de.cyletra.vp2gen.core.player

internal fun playerMediaItemIndex(player: CBCPlayer) = player.currentMediaItemIndex
