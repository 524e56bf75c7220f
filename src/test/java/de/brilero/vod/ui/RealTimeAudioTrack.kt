package de.brilero.vod.ui

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import java.nio.ByteBuffer

/**
 * Robolectric's AudioTrack counts each write as played at once, so the player would run through a stream while it
 * still buffers; this one plays what it was given at its sample rate on the looper's clock, as a device does, and
 * takes no more than its buffer holds beyond what it played. Named in robolectric.properties.
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var playedFrames = 0L
    private var lastRead = -1L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = SystemClock.uptimeMillis()
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING && lastRead >= 0) playedFrames += (now - lastRead) * track.sampleRate / 1000
        lastRead = now
        playedFrames = minOf(playedFrames, super.getPlaybackHeadPosition().toLong())
        return playedFrames.toInt()
    }

    /** A pause plays nothing: after a resume the track counts from the resume on. */
    @Implementation
    override fun play() {
        lastRead = SystemClock.uptimeMillis()
        super.play()
    }

    @Implementation
    override fun native_write_native_bytes(buffer: ByteBuffer, position: Int, size: Int, format: Int, isBlocking: Boolean): Int {
        val room = (track.bufferSizeInFrames - (super.getPlaybackHeadPosition() - getPlaybackHeadPosition())) * track.format.frameSizeInBytes
        return super.native_write_native_bytes(buffer, position, minOf(size, maxOf(room, 0)), format, isBlocking)
    }
}
