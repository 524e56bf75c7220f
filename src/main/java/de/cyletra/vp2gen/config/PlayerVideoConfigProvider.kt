package de.cyletra.vp2gen.config

import de.cyletra.vp2gen.config.model.PlayerPlayListItem
import de.cyletra.vp2gen.config.model.SelectedLicenseServer
import de.cyletra.vp2gen.config.model.SelectedManifest
import de.cyletra.vp2gen.model.meta.Meta
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.LicenseServer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Provides [VideoConfig]s related to playlist for a selected index
 */
interface PlayerVideoConfigProvider {

    /**
     * Provides the selected manifest
     */
    suspend fun getSelectedManifest(): SelectedManifest?

    /**
     * Provides the current video source
     */
    suspend fun getCurrentSource(): String?

    /**
     * Provides the selected license servers
     */
    suspend fun getSelectedLicenseServers(): SelectedLicenseServer?

    /**
     * Provides the current license server
     */
    suspend fun getCurrentLicenseServer(): LicenseServer?

    /**
     * Provides whether the currently playing stream is the SD stream
     */
    suspend fun hasSwitchedToSd(): Boolean?

    /**
     * Switches the current stream to the SD stream
     */
    suspend fun switchToSD(): Boolean

    /**
     * Switches the current stream to the fallback stream
     */
    suspend fun switchToFallbackStream(): Boolean

    /**
     * Provides a flow with all the current list of current VideoConfig items
     */
    fun getPlaylistFlow(): Flow<List<VideoConfig>>

    /**
     * Provides a flow with the current VideoConfig item
     */
    fun getCurrentPlaylistItemFlow(): Flow<VideoConfig?>

    /**
     * Provides a flow with the index of the current playlist item
     */
    fun getCurrentPlaylistIndexFlow(): StateFlow<Int>

    /**
     * Provides the currently set playlist
     */
    suspend fun getPlaylist(): List<PlayerPlayListItem>

    /**
     * Provides the current video config
     */
    suspend fun getVideoConfig(): VideoConfig?

    /**
     * Provides the current playlist item
     */
    suspend fun getCurrentPlaylistItem(): PlayerPlayListItem?

    /**
     * Provides the seek position for a given item
     */
    suspend fun getSeekPosition(itemIndex: Int, positionMs: Long): Long

    /**
     * Provides the index of the current playlist item
     */
    suspend fun getCurrentPlaylistIndex(): Int?

    /**
     * Sets a new playlist
     */
    suspend fun setPlaylist(playlist: List<VideoConfig>?, currentItemIndex: Int = 0)

    /**
     * Adds a new playlist entry to the existing playlist, optionally at [indexOfItem]
     */
    suspend fun addToPlaylist(videoConfig: VideoConfig, indexOfItem: Int?): PlayerPlayListItem

    /**
     * Removes the playlist entry at [index] from the playlist
     */
    suspend fun removeFromPlaylist(index: Int)

    /**
     * Sets the current playlist entry id
     */
    suspend fun setCurrentPlayingIndex(id: String?): Boolean

    /**
     * Maps a given playlist entry index to its corresponding media item index
     */
    suspend fun getMediaItemIndex(itemIndex: Int): Int

    /**
     * Provides the media item index of the currently played playlist entry id
     */
    suspend fun getCurrentMediaItemIndex(): Int

    /**
     * Replaces the meta of the playlist item at [playlistItemIndex]
     */
    suspend fun updateMeta(meta: Meta, playlistItemIndex: Int = 0)
}
