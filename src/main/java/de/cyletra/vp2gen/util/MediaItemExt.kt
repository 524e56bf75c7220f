package de.cyletra.vp2gen.util

import com.google.android.exoplayer2.MediaItem
import de.cyletra.vp2gen.core.player.ContentMediaTag

/**
 * Checks if this [MediaItem] is a content item.
 *
 * @return true, if this item is a content item
 */
fun MediaItem.isContent() =
  localConfiguration?.tag is ContentMediaTag

/**
 * Determines whether the media item is live or not.
 * If no video config exists, null is returned
 *
 * - true  when content is livestream
 * - false when content is not livestream
 */
fun MediaItem.isLiveStream() =
  localConfiguration?.tag
    .asOrNull<ContentMediaTag>()
    ?.playlistItem
    ?.videoConfig
    ?.isLivestream
