/*
 * Implements the player controls API by forwarding each call to a CBCForwardingPlayer obtained
 * from an injected PlayerProvider. Player access is switched onto mainDispatcher; seekToItem first
 * works out its target on ioDispatcher. Speed, content state, frame rate and thumbnails come from
 * separate providers, with frame rate wired in by Kotlin class delegation to fpsProvider. Most
 * operations go through getPlayer, which throws NoPlayerException when no player exists yet. The
 * play-state queries (isPlaying, isPlayingAd, isPlayingNonLinearAd) use the non-throwing lookup
 * and report false instead.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.Timeline

import de.cyletra.vp2gen.PlayerControlsApi
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.exception.NoPlayerException
import de.cyletra.vp2gen.model.meta.PlayerContentState
import de.cyletra.vp2gen.speed.PlayerSpeedProvider
import de.cyletra.vp2gen.util.seekToOffset
import de.cyletra.vp2gen.webvtt.PlayerThumbnail
import de.cyletra.vp2gen.webvtt.PlayerThumbnailProvider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

import org.koin.core.component.inject

/**
 * The two dispatchers are constructor parameters with IO and Main defaults, so callers can supply
 * other dispatchers. Every player call in this class follows whichever dispatcher is passed as
 * mainDispatcher.
 */
internal class PlayerControlsFacade(
    private val fpsProvider: PlayerFPSProvider,
    private val contentStateProvider: PlayerContentStateProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : PlayerControlsApi, PlayerCoreContextAwareKoinComponent, PlayerFPSProvider by fpsProvider {
    /**
     * Koin's inject is lazy, so these four providers are resolved on first use rather than at
     * construction. The Koin context behind PlayerCoreContextAwareKoinComponent must therefore be
     * set up before any control method runs.
     */
    private val playerProvider: PlayerProvider by inject()
    private val videoConfigProvider: PlayerVideoConfigProvider by inject()
    private val speedProvider: PlayerSpeedProvider by inject()
    private val thumbnailProvider: PlayerThumbnailProvider by inject()

    /**
     * The getter reads speedProvider on every access rather than storing the flow, so it always
     * reflects the provider's current flow instance.
     */
    override val speedFlow: StateFlow<Float?>
        get() = speedProvider.speedFlow

    override val contentStateFlow: StateFlow<PlayerContentState>
        get() = contentStateProvider.contentStateFlow

    /**
     * Returns false instead of throwing when no player has been created, unlike getPlayer-based
     * calls such as getPlayWhenReady.
     */
    override suspend fun isPlaying(): Boolean = withContext(mainDispatcher) { getPlayerIfAlreadyCreated()?.isPlaying ?: false }

    override suspend fun isPlayingAd(): Boolean = withContext(mainDispatcher) { getPlayerIfAlreadyCreated()?.isPlayingAd ?: false }

    /**
     * Not suspending and without withContext, so the player is read on whatever thread the caller
     * is on.
     */
    override fun isPlayingNonLinearAd(): Boolean = getPlayerIfAlreadyCreated()?.isPlayingNonLinearAd() ?: false

    @Deprecated("Will be removed from public API soon! Newly initialize the player via builder instead.")
    override suspend fun restartPlayback() { withContext(mainDispatcher) { getPlayer().restartPlayback() } }

    override suspend fun setPlayWhenReady(playWhenReady: Boolean) { withContext(mainDispatcher) { getPlayer().setPlayWhenReady(playWhenReady) } }

    /**
     * From here on, each call uses getPlayer and so throws NoPlayerException if the provider has
     * no player.
     */
    override suspend fun getPlayWhenReady(): Boolean = withContext(mainDispatcher) { getPlayer().playWhenReady }

    override suspend fun getRepeatMode(): Int = withContext(mainDispatcher) { getPlayer().repeatMode }

    override suspend fun setRepeatMode(repeatMode: Int) { withContext(mainDispatcher) { getPlayer().setRepeatMode(repeatMode) } }

    override suspend fun isLoading(): Boolean = withContext(mainDispatcher) { getPlayer().isLoading }

    override suspend fun hasPrevious(): Boolean = withContext(mainDispatcher) { getPlayer().hasPrevious() }

    override suspend fun hasNext(): Boolean = withContext(mainDispatcher) { getPlayer().hasNext() }

    override suspend fun trackSelector(): PlayerTrackSelector? = withContext(mainDispatcher) { getPlayer().trackSelector }

    override suspend fun currentManifest(): Any? = withContext(mainDispatcher) { getPlayer().currentManifest }

    override suspend fun currentTimeline(): Timeline = withContext(mainDispatcher) { getPlayer().currentTimeline }

    override suspend fun duration(): Long = withContext(mainDispatcher) { getPlayer().duration }

    override suspend fun currentPosition(): Long = withContext(mainDispatcher) { getPlayer().currentPosition }

    override suspend fun bufferedPosition(): Long = withContext(mainDispatcher) { getPlayer().bufferedPosition }

    override suspend fun bufferedPercentage(): Int = withContext(mainDispatcher) { getPlayer().bufferedPercentage }

    override suspend fun totalBufferedDuration(): Long = withContext(mainDispatcher) { getPlayer().totalBufferedDuration }

    override suspend fun play() { withContext(mainDispatcher) { getPlayer().play() } }

    override suspend fun pause() { withContext(mainDispatcher) { getPlayer().pause() } }

    override suspend fun stop() { withContext(mainDispatcher) { getPlayer().stop() } }

    override suspend fun setVolume(volume: Float) { withContext(mainDispatcher) { getPlayer().setVolume(volume) } }

    override suspend fun seekToDefaultPosition() { withContext(mainDispatcher) { getPlayer().seekToDefaultPosition() } }

    /**
     * Resolves a playlist position into the player's own coordinates before seeking.
     */
    override suspend fun seekToItem(playlistIndex: Int, positionMs: Long) {
        withContext(ioDispatcher) {
            // Both lookups run on ioDispatcher, and only the seek itself hops to mainDispatcher.
            // The player therefore is not touched off the main dispatcher while the config
            // provider does its work.
            val mediaItemIndex = videoConfigProvider.getMediaItemIndex(playlistIndex)
            val seekPosition = videoConfigProvider.getSeekPosition(playlistIndex, positionMs)
            withContext(mainDispatcher) { getPlayer().seekTo(mediaItemIndex, seekPosition) }
        }
    }

    override suspend fun seekTo(positionMs: Long) { withContext(mainDispatcher) { getPlayer().seekTo(positionMs) } }

    /**
     * Delegates to the imported seekToOffset extension applied to the player, not to a method of
     * the player itself.
     */
    override suspend fun seekToOffset(offset: Long) { withContext(mainDispatcher) { getPlayer().seekToOffset(offset) } }

    override suspend fun seekForward() { withContext(mainDispatcher) { getPlayer().seekForward() } }

    /**
     * The API's seekBackward maps onto the player's seekBack; the increment is the one set through
     * setSeekBackIncrement.
     */
    override suspend fun seekBackward() { withContext(mainDispatcher) { getPlayer().seekBack() } }

    override suspend fun setSeekForwardIncrement(incrementMs: Long) { withContext(mainDispatcher) { getPlayer().setSeekForwardIncrement(incrementMs) } }

    override suspend fun setSeekBackIncrement(incrementMs: Long) { withContext(mainDispatcher) { getPlayer().setSeekBackIncrement(incrementMs) } }

    override suspend fun getSeekForwardIncrement(): Long = withContext(mainDispatcher) { getPlayer().seekForwardIncrement }

    override suspend fun getSeekBackIncrement(): Long = withContext(mainDispatcher) { getPlayer().seekBackIncrement }

    override suspend fun isShuffleModeEnabled(): Boolean = withContext(mainDispatcher) { getPlayer().shuffleModeEnabled }

    override suspend fun setShuffleModeEnabled(shuffleEnabled: Boolean) { withContext(mainDispatcher) { getPlayer().setShuffleModeEnabled(shuffleEnabled) } }

    override suspend fun previous() { withContext(mainDispatcher) { getPlayer().previous() } }

    override suspend fun next() { withContext(mainDispatcher) { getPlayer().next() } }

    /**
     * Speed goes through speedProvider rather than getPlayer, so the facade itself raises no
     * NoPlayerException here.
     */
    override suspend fun getSpeed(): Float = withContext(mainDispatcher) { speedProvider.getSpeed() }

    override suspend fun setSpeed(speed: Float) { withContext(mainDispatcher) { speedProvider.setSpeed(speed) } }

    /**
     * Runs in the caller's coroutine context with no dispatcher switch, unlike the player
     * operations above.
     */
    override suspend fun fetchThumbnails(): List<PlayerThumbnail> = thumbnailProvider.fetchThumbnails()

    override val thumbnailFlow: Flow<List<PlayerThumbnail>>
        get() = thumbnailProvider.thumbnailFlow

    /**
     * Checks hasPlayer before asking for the player, so a missing player surfaces as
     * NoPlayerException. The result is then cast with as, which throws ClassCastException if the
     * provider returns a player that is not a CBCForwardingPlayer.
     */
    internal suspend fun getPlayer(): CBCForwardingPlayer {
        if (!playerProvider.hasPlayer()) throw NoPlayerException()
        return playerProvider.provideExoPlayer() as CBCForwardingPlayer
    }

    /**
     * Returns the player only if it has already been created, without throwing.
     */
    private fun getPlayerIfAlreadyCreated(): CBCForwardingPlayer? = playerProvider.getPlayerOrNull() as? CBCForwardingPlayer
}
