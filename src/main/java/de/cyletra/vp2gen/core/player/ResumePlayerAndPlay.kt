package de.cyletra.vp2gen.core.player

/**
 * This will resume a playback and therefore start the playback
 */
 internal suspend fun CBCPlayer.resumePlayerAndPlay() {
    // Does not call prepare, so this only plays a player that is already prepared.
    cbcForwardingPlayer.playWhenReady = true
}
