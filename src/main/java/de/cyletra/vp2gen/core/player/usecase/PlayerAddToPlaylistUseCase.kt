/*
 * Adds a video both to the playlist held by the video config provider and to the player, keeping
 * the two lists in step. The entry is first stored on the IO dispatcher. A media item is then
 * built from the stored entry and inserted into the player on the main dispatcher. If anything
 * fails after the entry is stored, the entry is removed again and the original error is rethrown.
 */
package de.cyletra.vp2gen.core.player.usecase

import com.google.android.exoplayer2.ForwardingPlayer
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.core.player.PlayerMediaItemFactory
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.model.meta.VideoConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

class PlayerAddToPlaylistUseCase(
    private val mediaItemFactory: PlayerMediaItemFactory,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val playerConfigProvider: PlayerConfigProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : PlayerCoreContextAwareKoinComponent {
    private val videoConfigProvider: PlayerVideoConfigProvider by inject()

    suspend fun addToPlaylist(
        videoConfig: VideoConfig,
        index: Int?,
        player: ForwardingPlayer,
    ) = withContext(ioDispatcher) {
        // This runs before the playlist is touched, so a failure here needs no rollback.
        val remoteConfig = remoteConfigProvider.getRemoteConfig()
        val item = videoConfigProvider.addToPlaylist(videoConfig, index)
        // From here on the stored entry exists, so every failure must undo it.
        try {
            val playerConfig = playerConfigProvider.getPlayerConfig()
            val mediaItem = mediaItemFactory.buildContentMediaItem(item, playerConfig, remoteConfig)
            withContext(mainDispatcher) {
                if (index != null) {
                    player.addMediaItem(index, mediaItem)
                } else {
                    player.addMediaItem(mediaItem)
                }
            }
        } catch (throwable: Throwable) {
            rollback(index, throwable)
        }
    }

    /**
     * NonCancellable lets the removal finish even when the failure is a coroutine cancellation.
     */
    private suspend fun rollback(index: Int?, throwable: Throwable): Unit = withContext(NonCancellable) {
        // A null index means the entry was appended, so it is assumed to be last: after appending
        // to four entries, index 4 is removed.
        val removeIndex = index ?: videoConfigProvider.getPlaylist().lastIndex
        videoConfigProvider.removeFromPlaylist(removeIndex)
        throw throwable
    }
}
