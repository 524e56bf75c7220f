/*
 * Replaces the playlist on the main thread and starts at mediaItemIndex and startPositionMs
 * instead of the default position.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CBCPlayerBase.setMediaItemsAndPosition(
    mediaItems: List<MediaItem>,
    mediaItemIndex: Int,
    startPositionMs: Long
) {
    return withContext(Dispatchers.Main) {
        cbcForwardingPlayer.setMediaItems(mediaItems, mediaItemIndex, startPositionMs)
    }
}
