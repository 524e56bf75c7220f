package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.Player

import de.cyletra.vp2gen.core.VideoPlayerControl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * VideoPlayerControl wrapper class to operate on the CBCForwardingPlayer.
 * The PlayerControl interface presents all of its methods as synchronous, but for an ExoPlayer instance something
 * as simple as start() requires a runBlocking() + switch to the main thread and the logic operates on the
 * asynchronous methods of ExoPlayer.
 */
internal class CBCPlayerControlProxy(
    private val exoPlayer: CBCForwardingPlayer,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate
) : VideoPlayerControl {
    /**
     * Volume saved by mute(). It stays null until the first mute, so unmute() before that leaves
     * the volume unchanged.
     */
    private var lastVolume: Float? = null
    /**
     * With Main.immediate, runBlocking runs the block in place when already on the main thread.
     * From any other thread the caller blocks until the main thread has run it.
     */
    override fun start(): Unit = runBlocking(mainDispatcher) {
        exoPlayer.playWhenReady = true
    }

    override fun pause(): Unit = runBlocking(mainDispatcher) {
        exoPlayer.playWhenReady = false
    }

    override fun getDuration(): Int = runBlocking(mainDispatcher) {
        // Duration and position are Long milliseconds narrowed to Int for this interface.
        exoPlayer.duration.toInt()
    }

    override fun getCurrentPosition(): Int = runBlocking(mainDispatcher) {
        exoPlayer.currentPosition.toInt()
    }

    override fun seekTo(pos: Int): Unit = runBlocking(mainDispatcher) {
        exoPlayer.seekTo(pos.toLong())
    }

    /**
     * Playing means both ready and set to play when ready. A paused but ready player reports
     * false.
     */
    override fun isPlaying(): Boolean = runBlocking(mainDispatcher) {
        exoPlayer.playbackState == Player.STATE_READY && exoPlayer.playWhenReady
    }

    override fun getBufferPercentage(): Int = runBlocking(mainDispatcher) {
        exoPlayer.bufferedPercentage
    }

    override fun canPause(): Boolean = true

    override fun canSeekBackward(): Boolean = false

    override fun canSeekForward(): Boolean = false

    override fun getAudioSessionId(): Int = exoPlayer.exoPlayer.audioSessionId

    fun mute(): Unit = runBlocking(mainDispatcher) {
        if (exoPlayer.volume != 0f) lastVolume = exoPlayer.volume
        exoPlayer.volume = 0f
    }

    /**
     * Returns null when no volume was saved, otherwise Unit.
     */
    fun unmute(): Unit? = runBlocking(mainDispatcher) {
        lastVolume?.let {
            exoPlayer.volume = it
        }
    }
}
