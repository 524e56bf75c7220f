package de.cyletra.vp2gen

import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.trackselection.TrackSelector
import de.cyletra.vp2gen.model.meta.PlayerContentState
import de.cyletra.vp2gen.speed.PlayerSpeedProvider
import de.cyletra.vp2gen.webvtt.PlayerThumbnailProvider
import kotlinx.coroutines.flow.StateFlow

/**
 * Controls for the player
 */
public interface PlayerControlsApi : PlayerSpeedProvider, PlayerThumbnailProvider {

    /**
     * Returns a stateflow for the implementing player's playing content state.
     * For example, information about AD that is currently being played can be retrieved from that flow
     *
     * @return stateflow with the playing content's state
     */
    public val contentStateFlow: StateFlow<PlayerContentState>

    /**
     * Returns whether an advertisement is being played.
     *
     * @return true if ad is playing
     */
    public suspend fun isPlayingAd(): Boolean

    /**
     * Returns whether a non-linear ad is currently being displayed on top of the player's content.
     *
     * @return true if a non-linear ad is playing
     */
    public fun isPlayingNonLinearAd(): Boolean

    /**
     * Returns whether playback is loading.
     *
     * @return true if loading
     */
    public suspend fun isLoading(): Boolean

    /**
     * Return whether playback is in progress.
     *
     * @return true if playing
     */
    public suspend fun isPlaying(): Boolean

    /**
     * Return player's implementation related trackSelector.
     * Alter the implementation in much the same way as the underlying player,
     * e.g. Exoplayer's documentation with regards to ASR (Adaptive Stream Rate)
     *
     * @return trackSelector or null
     */
    public suspend fun trackSelector(): TrackSelector?

    /**
     * Sets the volume (value of 0 -> mute, 1 -> full)
     *
     * @param volume player volume value in range [0,1]
     */
    public suspend fun setVolume(volume: Float)

    /**
     * Start or resume playback.
     */
    public suspend fun play()

    /**
     * Return whether playback will automatically start when ready.
     *
     * @return true if this should happen
     */
    public suspend fun getPlayWhenReady(): Boolean


    /**
     * Pause playback.
     */
    public suspend fun pause()

    /**
     * Sets whether playback should proceed when ready and playing.
     *
     * @param playWhenReady whether it should
     */
    public suspend fun setPlayWhenReady(playWhenReady: Boolean)

    /**
     * Sets repeat mode.
     *
     * @param repeatMode current implementation's repeat mode
     *
     * @see
     * Player.REPEAT_MODE_OFF
     * Player.REPEAT_MODE_ONE
     * Player.REPEAT_MODE_ALL
     */
    public suspend fun setRepeatMode(repeatMode: Int)

    /**
     * Gets current repeat mode.
     *
     * @return current implementation's repeat mode
     *
     * @see
     * Player.REPEAT_MODE_OFF
     * Player.REPEAT_MODE_ONE
     * Player.REPEAT_MODE_ALL
     */
    public suspend fun getRepeatMode(): Int

    /**
     * Returns whether shuffling of windows is enabled.
     */
    public suspend fun isShuffleModeEnabled(): Boolean


    /**
     * Sets whether the media session uses shuffled playback order.
     *
     * @param shuffleEnabled whether shuffled playback order is used
     */
    public suspend fun setShuffleModeEnabled(shuffleEnabled: Boolean)

    /**
     * Returns whether a previous window exists, which may depend on the current repeat mode
     * and whether shuffle mode is enabled.
     *
     * @return true if there is a previous window
     */
    public suspend fun hasPrevious(): Boolean

    /**
     * Seeks to the default position associated with the current window. The position can depend on
     * the type of media being played. For live streams it will typically be the live edge of the
     * window. For other streams it will typically be the start of the window.
     */
    public suspend fun seekToDefaultPosition()

    /**
     * Returns whether a next window exists, which may depend on the current repeat mode
     * and whether shuffle mode is enabled.
     *
     * @return true if there is a next window
     */
    public suspend fun hasNext(): Boolean

    /**
     * Seeks to a position specified in milliseconds relative to the start of the window.
     *
     * @param positionMs The seek position, or `C.TIME_UNSET` to seek to the start of the window.
     */
    public suspend fun seekTo(positionMs: Long)

    /**
     * Seeks to standard incremented playback position specified in milliseconds relative to the start of the window.
     */
    public suspend fun seekForward()

    /**
     * Seeks a standard incremented playback position specified in milliseconds relative to the start of the window.
     */
    public suspend fun seekBackward()

    /**
     * Returns the seek forward increment, in milliseconds.
     */
    public suspend fun getSeekForwardIncrement(): Long

    /**
     * Sets the standard incremented playback position in milliseconds
     * that your application should seek when the user presses #seekForward. The
     * default value is platform-dependent and may represent a non-infinite period of time, such as 10
     * seconds.
     *
     * @param incrementMs The *seek forward increment*, in milliseconds. A non-positive
     * value will cause the {@linkplain #getDuration() duration} of the media to be used, if known.
     */
    public suspend fun setSeekForwardIncrement(incrementMs: Long)

    /**
     * Returns the seek back increment, in milliseconds.
     */
    public suspend fun getSeekBackIncrement(): Long

    /**
     * Sets the standard incremented playback position, in milliseconds,
     * that your application should seek back when the user presses #seekBack. The
     * default value is platform-dependent and may represent a non-infinite period of time, such as
     * five seconds. Note that if this period represents a non-whole number of seconds, then it will
     * be {@linkplain Util#constrainValue(long, long, long) constrained} to represent a whole number
     * of seconds because some of the playback engine's for which the minimum seek increment is one
     * second such as {@code ExoPlayer}.
     *
     * @param incrementMs The *seek back* increment, in milliseconds. A non-positive
     * value will cause the {@linkplain #getDuration() duration} of the media to be used, if known.
     */
    public suspend fun setSeekBackIncrement(incrementMs: Long)

    /**
     * Sets current playback position to be the next window in the playlist.
     *
     * @see previous
     */
    public suspend fun next()


    /**
     * Sets current playback position to be the previous window in the playlist.
     *
     * @see next
     */
    public suspend fun previous()

    /**
     * Seeks to a window in current playlist
     *
     * @param playlistIndex Index of playlist item
     * @param positionMs Position in millisecond to seek to
     */
    public suspend fun seekToItem(playlistIndex: Int, positionMs: Long)

    /**
     * Returns the playback position in relative to beginning of playlist in milliseconds.
     */
    public suspend fun currentPosition(): Long

    /**
     * Returns the playback duration in relative to beginning of playlist in milliseconds.
     * @return the duration of the current period in milliseconds, or [C.TIME_UNSET] if the duration
     *      is not known.
     */
    public suspend fun duration(): Long

    /**
     * Returns an estimate of the absolute position in milliseconds up to which data is buffered.
     *
     * @return An estimate of the absolute position in milliseconds up to which data is buffered,
     * or [C.TIME_UNSET] if no estimate is available.
     */
    public suspend fun bufferedPosition(): Long

    /**
     * Returns an estimate of the total buffered duration from the current position, in milliseconds.
     * This includes pre-buffered data for subsequent ads in server side inserted ad breaks.
     *
     * @return An estimate of the total buffered duration from the current position, in milliseconds.
     */
    public suspend fun totalBufferedDuration(): Long

    /**
     * Returns an estimate of the percentage in the current window up to which data is buffered, or `0` if no estimate is available.
     *
     * @return An estimate of the percentage in the current window up to which data is buffered, or `0` if no estimate is available.
     */
    public suspend fun bufferedPercentage(): Int

    /**
     * Seeks to the window's default position. The position will typically be the live edge for live
     * streams and zero for other streams.
     * Use this method for moving the position while playing.
     *
     * @param offset The value added to zero position of seek
     */
    public suspend fun seekToOffset(offset: Long)


    /**
     * Returns the player's current manifest implementation related.
     *
     * @return The current manifest or `null` if no timeline is available.
     */
    public suspend fun currentManifest(): Any?

    /**
     * Returns the current timeline or `null` if no timeline is available.
     * Only use this method if there is no other way of determining the current playlist / asset.
     */
    public suspend fun currentTimeline(): Timeline?

    /**
     * Recreates contained player's underlying implementation with last configuration.
     */
    @Deprecated("Will be removed soon! Newly initialize the player via builder instead.")
    public suspend fun restartPlayback()

    /**
     * Stop playback immediately and clear any recently played files
     */
    public suspend fun stop()
}
