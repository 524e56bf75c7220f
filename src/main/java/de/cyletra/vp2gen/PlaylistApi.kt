package de.cyletra.vp2gen

import de.cyletra.vp2gen.model.meta.VideoConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * This is the set of playlist functions that should be exposed to the user of the player API. Those functions can be
 * accessed via the [COMPONENT_TYPE_PLAYER] component.
 */
interface PlaylistApi {

    /**
     * The index may be omitted; a null index is left to the implementation.
     */
    suspend fun addToPlaylist(videoConfig: VideoConfig, index: Int? = null)

    suspend fun removeFromPlaylist(index: Int)

    fun getCurrentPlaylistItemFlow(): Flow<VideoConfig?>

    fun getPlaylistFlow(): Flow<List<VideoConfig>>

    suspend fun getPlaylist(): List<VideoConfig>

    /**
     * Unlike the plain Flow members, this is a StateFlow, so collectors always receive the current
     * index first.
     */
    fun getCurrentPlaylistIndexFlow(): StateFlow<Int>
}
