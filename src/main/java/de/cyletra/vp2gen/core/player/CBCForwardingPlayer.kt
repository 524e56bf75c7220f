/*
 * Wraps an ExoPlayer so that playback commands also update a shared content state controller and
 * fire plugin events, and so that every seek goes through a PlayerSeekController instead of the
 * wrapped player. Play, pause and stop record the playing flag and fire their event before
 * delegating to the base ForwardingPlayer, while setPlayWhenReady drops pause requests during an
 * ad. A listener registered at construction mirrors the playback state into a StateFlow. The
 * optional cbcVideoPlayer supplies ad information and restart, and release frees the media source
 * factory after the player.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.Clock

import de.cyletra.vp2gen.NextClicked
import de.cyletra.vp2gen.PauseClicked
import de.cyletra.vp2gen.PlayClicked
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.PreviousClicked
import de.cyletra.vp2gen.StopClicked
import de.cyletra.vp2gen.StopOnError
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.interfaces.PlayerAdProgressProvider

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Suppress("TooManyFunctions")
class CBCForwardingPlayer constructor(
    val exoPlayer: ExoPlayer,
    private val eventManager: PluginEventManager,
    private val mediaSourceFactory: PlayerMediaSourceFactory,
    private val coroutineScope: CoroutineScope
) : ForwardingPlayer(exoPlayer), PlayerCoreContextAwareKoinComponent {
    /**
     * Null until assigned; while null, adProgressProvider is null, isPlayingNonLinearAd returns
     * false and restartPlayback does nothing.
     */
    internal var cbcVideoPlayer: CBCVideoPlayer? = null
    // unique player id
    val playerId: String = UUID.randomUUID().toString()
    /**
     * Resolved lazily from the root scope of the module's Koin instance on the first play, pause
     * or stop, so that scope must hold a PlayerContentStateController by then.
     */
    private val stateController: PlayerContentStateController by lazy {
        PlayerCoreKoinContext.koin.scopeRegistry.rootScope.get()
    }
    /**
     * Created on the first seek or increment call; custom increments set through the setters below
     * are stored on this controller.
     */
    private val seekController: PlayerSeekController by lazy {
        PlayerSeekController(
            exoPlayer = exoPlayer,
            coroutineScope = coroutineScope
        )
    }
    /**
     * Starts at STATE_IDLE and is written only by the listener in init, so it keeps that value
     * until the wrapped player reports its first state change.
     */
    private val _playbackStateFlow: MutableStateFlow<Int> = MutableStateFlow(Player.STATE_IDLE)
    internal val playbackStateFlow: StateFlow<Int> by lazy {
        _playbackStateFlow.asStateFlow()
    }
    internal val adProgressProvider: PlayerAdProgressProvider?
        get() = cbcVideoPlayer?.adProgressController
    fun isPlayingNonLinearAd(): Boolean = cbcVideoPlayer?.isNonLinearAdPlaying() ?: false
    init {
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                _playbackStateFlow.value = playbackState
                super.onPlaybackStateChanged(playbackState)
            }
        })
    }
    /**
     * while an ad is playing, requests to pause the playback via setPlayWhenReady are ignored
     */
    override fun setPlayWhenReady(playWhenReady: Boolean) {

        // isPlayingAd comes from the wrapped player; only a false request is dropped, so
        // setPlayWhenReady(true) during an ad still reaches forceSetPlayWhenReady.
        if (isPlayingAd()) {

            if (!playWhenReady) {
                // ignore pause requests during ad playback
                return
            }

            forceSetPlayWhenReady(playWhenReady)

        } else {
            forceSetPlayWhenReady(playWhenReady)
        }
    }
    /**
     * Skips the ad check: records the flag in the state controller and fires PlayClicked or
     * PauseClicked before the wrapped player is changed.
     */
    fun forceSetPlayWhenReady(playWhenReady: Boolean) {
        // let's save the state
        if (playWhenReady) {
            stateController.updateIsPlaying(true)
            eventManager.fireEvent(PlayClicked)
        } else {
            stateController.updateIsPlaying(false)
            eventManager.fireEvent(PauseClicked)
        }
        super.setPlayWhenReady(playWhenReady)
    }

    override fun seekTo(positionMs: Long) {
        seekController.seekTo(positionMs)
    }
    override fun seekTo(mediaItemIndex: Int, positionMs: Long) {
        // The same index seeks within the current item through the one-argument call; otherwise
        // the controller also gets the target index.
        if (mediaItemIndex == exoPlayer.currentMediaItemIndex) {
            seekController.seekTo(positionMs)
        } else {
            seekController.seekTo(
                positionMs = positionMs,
                mediaItemIndex = mediaItemIndex
            )
        }
    }
    override fun seekToPrevious() {
        seekController.seekToPrevious()
    }
    override fun seekToPreviousMediaItem() {
        seekController.seekToPreviousMediaItem()
    }
    override fun seekToNext() {
        seekController.seekToNext()
    }
    override fun seekToNextMediaItem() {
        seekController.seekToNextMediaItem()
    }
    override fun seekForward() {
        seekController.seekForward()
    }

    override fun seekBack() {
        seekController.seekBack()
    }
    /**
     * The increment getters below read from the seek controller, not from the wrapped player.
     */
    fun setSeekForwardIncrement(increment: Long) {
        seekController.customSeekForwardIncrement = increment
    }
    fun setSeekBackIncrement(increment: Long) {
        seekController.customSeekBackIncrement = increment
    }
    override fun getSeekForwardIncrement(): Long = seekController.seekForwardIncrement
    override fun getSeekBackIncrement(): Long = seekController.seekBackIncrement
    /**
     * next and previous fire their events but leave the state controller untouched, unlike play,
     * pause and stop.
     */
    override fun next() {
        eventManager.fireEvent(NextClicked)
        super.next()
    }
    override fun previous() {
        eventManager.fireEvent(PreviousClicked)
        super.previous()
    }
    override fun stop() {
        stateController.updateIsPlaying(false)
        eventManager.fireEvent(StopClicked)
        super.stop()
    }
    /**
     * Fires StopOnError without updating the playing flag; with withRelease the wrapped player and
     * the media source factory are both released, as in release().
     */
    fun stopOnError(cause: Throwable, withRelease: Boolean = false) {
        eventManager.fireEvent(StopOnError(cause))
        super.stop()
        if (withRelease) {
            super.release()
            mediaSourceFactory.release()
        }
    }
    override fun pause() {
        stateController.updateIsPlaying(false)
        eventManager.fireEvent(PauseClicked)
        super.pause()
    }
    /**
     * as we have the special state of idle and a filled player queue (playlist),
     * we need to resume the player with a prepare call in this scenario
     */
    override fun play() {
        // Example: after stop the player is STATE_IDLE with items still queued, and prepare
        // reloads them so that play resumes; with an empty queue prepare is skipped.
        if (playbackState == Player.STATE_IDLE && exoPlayer.mediaItemCount > 0) {
            prepare()
        }
        stateController.updateIsPlaying(true)
        eventManager.fireEvent(PlayClicked)
        super.play()
    }

    fun getAudioSessionId(): Int = exoPlayer.audioSessionId

    /**
     * Null when the wrapped player's track selector is not a PlayerTrackSelector.
     */
    val trackSelector: PlayerTrackSelector? get() = exoPlayer.trackSelector as? PlayerTrackSelector

    val clock: Clock get() = exoPlayer.clock

    fun addAnalyticsListener(listener: AnalyticsListener) {
        exoPlayer.addAnalyticsListener(listener)
    }

    fun removeAnalyticsListener(listener: AnalyticsListener) {
        exoPlayer.removeAnalyticsListener(listener)
    }

    /**
     * Returns at once when no cbcVideoPlayer is set.
     */
    suspend fun restartPlayback() {
        cbcVideoPlayer?.restartPlayback()
    }
    /**
     * The player is released first, then the media source factory.
     */
    override fun release() {
        super.release()
        mediaSourceFactory.release()
    }
}
