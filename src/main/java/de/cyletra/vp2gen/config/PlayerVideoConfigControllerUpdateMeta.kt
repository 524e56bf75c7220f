/*
 * Replaces one playlist item's meta by copying the item with a new video config, then keeps the
 * changed list in memory and in preferences and refreshes the flow.
 */
package de.cyletra.vp2gen.config

import de.cyletra.vp2gen.exception.PlayerVideoConfigException
import de.cyletra.vp2gen.model.meta.Meta

/**
 * Replaces the meta of the playlist item at [playlistItemIndex] and persists the modified playlist.
 */
suspend fun PlayerVideoConfigController.updateMetaPlaylistItem(playlistItemIndex: Int, meta: Meta) {
    val currentPlaylist = getPlaylistLocked()

    // An index equal to or past the size fails, e.g. index 3 on a 3-item list throws with 3 and 3.
    if (playlistItemIndex >= currentPlaylist.size) {
        throw PlayerVideoConfigException.PlayerPlaylistIndexOutOfBoundsException(
            playlistItemIndex,
            currentPlaylist.size
        )
    }

    val oldPlaylistItem = currentPlaylist[playlistItemIndex]
    val newPlaylistItem =
        oldPlaylistItem.copy(videoConfig = oldPlaylistItem.videoConfig.copy(meta = meta))
    // Only videoConfig changes, so the id must stay.
    assert(newPlaylistItem.id == oldPlaylistItem.id)

    val newPlaylist = currentPlaylist.toMutableList()
    newPlaylist[playlistItemIndex] = newPlaylistItem
    this.currentPlaylist = newPlaylist
    preferences.setPlaylist(newPlaylist)

    updateFlowLocked()
}
