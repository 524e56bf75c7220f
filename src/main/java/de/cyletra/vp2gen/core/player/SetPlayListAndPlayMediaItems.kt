package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.MediaItem

/**
 * This will set a list of mediaItems as playlist
 */
 internal suspend fun CBCPlayer.setPlayListAndPlayMediaItems(
    mediaItems: List<MediaItem>
) {
    // Replaces any current playlist; neither prepares the player nor changes playWhenReady.
    cbcForwardingPlayer.setMediaItems(mediaItems)
}
