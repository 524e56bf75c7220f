package de.cyletra.vp2gen.config

import de.cyletra.vp2gen.exception.PlayerVideoConfigException

/**
 * Removes a playlist item [PlayerPlayListItem] and its configuration [VideoConfig] at [index]
 * from playlist.
 *
 * @throws PlayerVideoConfigException.PlayerPlaylistIndexOutOfBoundsException if [index] is out of bounds
 */
internal suspend fun PlayerVideoConfigController.removeFromPlaylistAt(index: Int) {
    val currentPlaylistIndex = getCurrentPlaylistIndexLocked()
    // A mutable copy; the stored playlist changes only through setPlaylistLocked below.
    val playlist = getPlaylistLocked().toMutableList()

    // Checked before any change, so an invalid index leaves playlist and current index untouched.
    if (index !in 0..playlist.lastIndex) {
        throw PlayerVideoConfigException.PlayerPlaylistIndexOutOfBoundsException(
            position = index,
            size = playlist.size
        )
    }

    playlist.removeAt(index)

    // Example: current 3, remove 1 gives current 2, which is the same item.
    val newCurrentPlaylistIndex = if (index < currentPlaylistIndex) {
        // removed item was before the current one, index is decreased to keep same content playing
        currentPlaylistIndex - 1
    } else if (index == currentPlaylistIndex) {
        // current playlist item was removed: the player moves on to the next item, which now has
        // this index, or to the first item when the last one was removed
        if (index < playlist.size) index else 0
    } else {
        currentPlaylistIndex
    }

    setPlaylistLocked(playlist, index = newCurrentPlaylistIndex)
}
