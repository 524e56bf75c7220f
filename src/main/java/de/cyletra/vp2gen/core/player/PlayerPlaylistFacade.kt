/*
 * Exposes playlist reads and edits. The index, current-item and playlist flows come straight from
 * the injected config provider. Adding and removing run on the IO dispatcher and need a player to
 * exist first. Removal updates the provider's list before removing the media item at the same
 * index from the player, so the two lists stay aligned by position.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.ForwardingPlayer
import de.cyletra.vp2gen.PlaylistApi
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.core.player.usecase.PlayerAddToPlaylistUseCase
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.exception.NoPlayerException
import de.cyletra.vp2gen.model.meta.VideoConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.inject

/**
 * Both dispatchers are constructor parameters that default to IO and Main, so tests can pass their
 * own.
 */
class PlayerPlaylistFacade(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : PlaylistApi, PlayerCoreContextAwareKoinComponent {

    private val videoConfigProvider: PlayerVideoConfigProvider by inject()

    private val playerProvider: PlayerProvider by inject()

    private val addToPlaylistUseCase: PlayerAddToPlaylistUseCase by inject()

    override fun getCurrentPlaylistIndexFlow(): StateFlow<Int> {
        return videoConfigProvider.getCurrentPlaylistIndexFlow()
    }

    override fun getCurrentPlaylistItemFlow(): Flow<VideoConfig?> {
        return videoConfigProvider.getCurrentPlaylistItemFlow()
    }

    override fun getPlaylistFlow(): Flow<List<VideoConfig>> {
        return videoConfigProvider.getPlaylistFlow()
    }

    override suspend fun addToPlaylist(videoConfig: VideoConfig, index: Int?) {
        withContext(ioDispatcher) {
            // getPlayer() is evaluated before the use case runs, so with no player a
            // NoPlayerException is thrown and nothing is added.
            addToPlaylistUseCase.addToPlaylist(videoConfig, index, getPlayer())
        }
    }

    override suspend fun removeFromPlaylist(index: Int) {
        withContext(ioDispatcher) {
            // The player is looked up before the provider is changed, so a missing player aborts
            // the removal without touching the stored playlist.
            val player = getPlayer()
            videoConfigProvider.removeFromPlaylist(index)
            // Only the player call moves to the main dispatcher; the provider update stays on IO.
            withContext(mainDispatcher) {
                player.removeMediaItem(index)
            }
        }
    }

    override suspend fun getPlaylist(): List<VideoConfig> {
        return withContext(ioDispatcher) {
            // Callers get only the inner videoConfig of each stored entry.
            videoConfigProvider.getPlaylist().map { config ->
                config.videoConfig
            }
        }
    }

    private suspend fun getPlayer(): ForwardingPlayer {
        return playerProvider.run {
            // Checking hasPlayer first means no player is requested when none exists; the caller
            // gets NoPlayerException instead.
            if (!hasPlayer()) throw NoPlayerException()
            provideExoPlayer(provideReleased = true)
        }
    }
}
