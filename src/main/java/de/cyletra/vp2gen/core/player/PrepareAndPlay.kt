/*
 * Prepares the forwarding player, then sets it to play once ready.
 */
package de.cyletra.vp2gen.core.player

 internal suspend fun CBCPlayer.prepareAndPlay() {
    cbcForwardingPlayer.prepare()
    cbcForwardingPlayer.playWhenReady = true
}
