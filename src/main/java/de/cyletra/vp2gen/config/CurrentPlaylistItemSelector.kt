package de.cyletra.vp2gen.config

import de.cyletra.vp2gen.model.meta.VideoConfig

/**
 * Tries to select playlist item at [index]. If the [index] is past the end of the playlist it returns
 * the last item, [playlist].last(). If playlist is empty null is returned.
 */
internal fun selectPlaylistItem(index: Int, playlist: List<VideoConfig>): VideoConfig? = if (playlist.isEmpty()) {
    null
} else {
    // Only indexes past the end are clamped; a negative index still goes to playlist[index].
    if (index >= playlist.size) {
        playlist.last()
    } else {
        playlist[index]
    }
}
