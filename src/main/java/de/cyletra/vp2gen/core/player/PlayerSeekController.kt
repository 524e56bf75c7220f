/*
 * Routes playback seek requests to the ExoPlayer and fires a plugin event for each user action
 * before it seeks. Forward and back skips become absolute positions, clamped to the media bounds,
 * and then go through seekTo. When the remote config supplies a seek delay and the device reports
 * Android 13, seekTo throttles requests. A request made inside the delay window is deferred in a
 * coroutine, and each newer request cancels the pending one, so only the latest deferred seek
 * runs. The delay is loaded asynchronously at construction, so seeks made before it arrives are
 * not throttled.
 */
package de.cyletra.vp2gen.core.player

import android.os.Build

import androidx.annotation.MainThread

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer

import de.cyletra.vp2gen.ForwardClicked
import de.cyletra.vp2gen.NextClicked
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.PreviousClicked
import de.cyletra.vp2gen.RewindClicked
import de.cyletra.vp2gen.SeekbarScrubbedForward
import de.cyletra.vp2gen.SeekbarScrubbedRewind
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerTimeProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.util.DeviceDetection

import java.util.concurrent.CancellationException

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.inject

/**
 * This class handles seeking on the actual [ExoPlayer] instance by implicitly
 * adding a cooldown ([seekDelayAndroid13]) to it, if set by the [config][de.cyletra.vp2gen.config.RemoteConfig].
 *
 * This value is actually only used when using an Android 13 Device (Android OS version 33).
 */
internal class PlayerSeekController(
    private val exoPlayer: ExoPlayer,
    private val coroutineScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : PlayerCoreContextAwareKoinComponent {

    private val eventManager by inject<PluginEventManager>()
    private val timeProvider by inject<PlayerTimeProvider>()

    private val deviceDetection by inject<DeviceDetection>()
    private val remoteConfigProvider by inject<PlayerRemoteConfigProvider>()

    /**
     * Stays null until the init coroutine reads the remote config, and while it is null seekTo
     * seeks immediately.
     */
    private var seekDelayAndroid13: Long? = null

    /**
     * Holds the single pending deferred seek, which is replaced on every throttled request.
     */
    private var seekJob: Job? = null
    /**
     * Records the time of the last throttled seek that was actually issued, and isAllowedToSeek
     * measures from it.
     */
    private var lastSeekTimeMs: Long = 0

    /**
     * When these overrides are null, the skip sizes fall back to the player's own increments.
     */
    internal var customSeekBackIncrement: Long? = null
    internal var customSeekForwardIncrement: Long? = null

    val seekForwardIncrement: Long
        get() = customSeekForwardIncrement ?: exoPlayer.seekForwardIncrement
    val seekBackIncrement: Long
        get() = customSeekBackIncrement ?: exoPlayer.seekBackIncrement

    /**
     * A seek is allowed only once strictly more than the delay has passed. For example, with a 500
     * ms delay and the last seek at 1000, the clock must read above 1500.
     */
    private val isAllowedToSeek: Boolean
        get() = lastSeekTimeMs + (seekDelayAndroid13 ?: 0) < timeProvider.getCurrentTimeInMs()

    /**
     * Seeks to a position specified in milliseconds in the current media item,
     * or in the media item at [mediaItemIndex] if given.
     *
     * @param positionMs The seek position in the media item, or [C.TIME_UNSET] to seek to the media item's default position.
     */
    @MainThread
    fun seekTo(positionMs: Long, mediaItemIndex: Int? = null) {
        // The direction is taken when the request is made, so a deferred seek reports it relative
        // to the position at request time. An equal position counts as forward.
        val hasSeekedForward = exoPlayer.currentPosition <= positionMs

        seekDelayAndroid13
            ?.takeIf { deviceDetection.androidVersion == Build.VERSION_CODES.TIRAMISU }
            ?.also { delayMs ->
                if (isAllowedToSeek) {
                    // Cancels any queued request so that an older deferred seek cannot fire after
                    // this one.
                    seekJob?.cancel(CancellationException("Recreate seekJob."))
                    lastSeekTimeMs = timeProvider.getCurrentTimeInMs()
                    fireEventAndSeek(hasSeekedForward, positionMs, mediaItemIndex)
                } else {
                    seekJob?.cancel(CancellationException("Recreate seekJob."))
                    // The job waits the full delay from now and then checks the window again. The
                    // seek itself is switched onto mainDispatcher.
                    seekJob = coroutineScope.launch {
                        delay(delayMs)
                        if (isActive && isAllowedToSeek) {
                            lastSeekTimeMs = timeProvider.getCurrentTimeInMs()
                            withContext(mainDispatcher) {
                                fireEventAndSeek(hasSeekedForward, positionMs, mediaItemIndex)
                            }
                        }
                    }
                }
            } ?: run { fireEventAndSeek(hasSeekedForward, positionMs, mediaItemIndex) }
    }

    /**
     * [Player.seekToPreviousMediaItem]
     */
    @MainThread
    fun seekToPreviousMediaItem() {
        eventManager.fireEvent(PreviousClicked)
        exoPlayer.seekToPreviousMediaItem()
    }

    /**
     * [Player.seekToPrevious]
     */
    @MainThread
    fun seekToPrevious() {
        eventManager.fireEvent(PreviousClicked)
        exoPlayer.seekToPrevious()
    }

    /**
     * [Player.seekToNextMediaItem]
     */
    @MainThread
    fun seekToNextMediaItem() {
        eventManager.fireEvent(NextClicked)
        exoPlayer.seekToNextMediaItem()
    }

    /**
     * [Player.seekToNext]
     */
    @MainThread
    fun seekToNext() {
        eventManager.fireEvent(NextClicked)
        exoPlayer.seekToNext()
    }

    /**
     * [Player.seekForward]
     */
    @MainThread
    fun seekForward() {
        eventManager.fireEvent(ForwardClicked)

        // The event fires even when the skip is ignored for a non-seekable item or a non-positive
        // increment.
        if (exoPlayer.isCurrentMediaItemSeekable && seekForwardIncrement > 0L) {
            seekTo(getSeekToOffsetPosition(seekForwardIncrement))
        }
    }

    /**
     * [Player.seekBack]
     */
    @MainThread
    fun seekBack() {
        eventManager.fireEvent(RewindClicked)

        if (exoPlayer.isCurrentMediaItemSeekable && seekBackIncrement > 0L) {
            // Negates the increment, and getSeekToOffsetPosition then clamps the result at zero.
            seekTo(getSeekToOffsetPosition(-seekBackIncrement))
        }
    }

    private fun fireEventAndSeek(hasSeekedForward: Boolean, positionMs: Long, mediaItemIndex: Int?) {
        // With an index given, the seek stays within that item and no scrub event is fired.
        mediaItemIndex?.let { offsetIndex ->
            exoPlayer.seekTo(offsetIndex, positionMs)
        } ?: run {
            if (hasSeekedForward) {
                eventManager.fireEvent(SeekbarScrubbedForward)
            } else {
                eventManager.fireEvent(SeekbarScrubbedRewind)
            }

            exoPlayer.seekTo(positionMs)
        }
    }

    private fun getSeekToOffsetPosition(offsetMs: Long): Long {
        val seekPosition = exoPlayer.currentPosition + offsetMs
        val duration = exoPlayer.duration

        // For example, position 5000 with offset -10000 gives 0. Position 58000 with offset 10000
        // and duration 60000 gives 60000. An unknown duration skips the upper clamp.
        return max(if (duration != C.TIME_UNSET) min(seekPosition, duration) else seekPosition, 0)
    }

    init {
        coroutineScope.launch {
            // Runs in the caller's scope, and until it completes seekDelayAndroid13 stays null.
            seekDelayAndroid13 = remoteConfigProvider.getRemoteConfig().metrics.seekDelayAndroid13
        }
    }
}
