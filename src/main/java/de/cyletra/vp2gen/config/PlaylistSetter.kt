package de.cyletra.vp2gen.config

import de.cyletra.vp2gen.exception.PlayerVideoConfigException
import de.cyletra.vp2gen.model.meta.VideoConfig

/**
 * Sets player playlist via configurations [playlist] and starts to play at playlist index [index].
 *
 * @throws PlayerVideoConfigException.PlayerPlaylistIndexOutOfBoundsException if [index] > playlist.size - 1
 */
internal suspend fun PlayerVideoConfigController.setPlaylistAt(index: Int, playlist: List<VideoConfig>) {
    // Only the upper bound is checked here; a negative index is passed on to preparePlaylist.
    if (index >= playlist.size) {
        throw PlayerVideoConfigException.PlayerPlaylistIndexOutOfBoundsException(index, playlist.size)
    }

    val (preparedPlaylist, newPlaylistIndex) = preparePlaylistUseCase.preparePlaylist(
        playlist = playlist,
        currentPlaylistIndex = index
    )

    // Stores the index returned with the prepared playlist, not the caller's [index].
    setPlaylistLocked(preparedPlaylist, newPlaylistIndex)
}
