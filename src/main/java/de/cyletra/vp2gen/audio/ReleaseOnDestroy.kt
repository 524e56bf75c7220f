/*
 * Tears down a player by firing PlayerStopped, then releasing the player, media session and its
 * notification; a null player does nothing.
 */
package de.cyletra.vp2gen.audio

import de.cyletra.vp2gen.PlayerStopped

internal suspend fun PlayerAudioService.releaseOnDestroy(currentPlayer: CBCAudioPlayer?) {
    currentPlayer ?: return
    val sendPlayerStopped = eventManager.fireEvent(PlayerStopped(currentPlayer.cbcForwardingPlayer.playerId))
    // Waits for the event job to finish before anything is released.
    sendPlayerStopped.join()
    currentPlayer.release()
    mediaSession?.release()
    playerNotificationManager.releasePlayer(currentPlayer.cbcForwardingPlayer.playerId)
}
