package de.cyletra.vp2gen.core

/**
 * Synchronous controls of a [VideoPlayer], in the form of a media player control: positions and
 * durations in milliseconds.
 */
interface VideoPlayerControl {
    fun start()

    fun pause()

    fun getDuration(): Int

    fun getCurrentPosition(): Int

    fun seekTo(pos: Int)

    fun isPlaying(): Boolean

    fun getBufferPercentage(): Int

    fun canPause(): Boolean

    fun canSeekBackward(): Boolean

    fun canSeekForward(): Boolean

    fun getAudioSessionId(): Int
}
