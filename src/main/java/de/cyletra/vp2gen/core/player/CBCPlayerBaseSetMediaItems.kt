/*
 * Replaces the player's playlist with mediaItems on the main thread, which resets playback to the
 * default position.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CBCPlayerBase.setMediaItems(mediaItems: List<MediaItem>) {
    return withContext(Dispatchers.Main) {
        cbcForwardingPlayer.setMediaItems(mediaItems)
    }
}
