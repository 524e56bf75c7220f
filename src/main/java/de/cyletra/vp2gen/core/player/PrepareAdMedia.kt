/*
 * Replaces cbcForwardingPlayer's media with one ad item from its default position, then prepares
 * it and plays once ready.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.MediaItem

internal fun prepareAdMedia(
    player: CBCPlayer,
    mediaItem: MediaItem
) {
    player.cbcForwardingPlayer.apply {
        setMediaItem(mediaItem, /* resetPosition = */ true)
        prepare()
        playWhenReady = true
    }
}
