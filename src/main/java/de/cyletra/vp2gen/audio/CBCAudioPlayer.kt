/*
 * Plays audio through a forwarding ExoPlayer wrapper, on top of a shared player base that owns
 * state handling and error reporting. Initialization runs on the IO dispatcher and reads the start
 * timestamp from the video config. It then switches to the main dispatcher to register itself as a
 * listener, attach NPAW analytics and start the playlist. All player calls go through the main
 * dispatcher, while config reads and media item building stay on IO. Item transitions update the
 * provider's playing index, and a restart rebuilds the playlist at the current item.
 */
package de.cyletra.vp2gen.audio

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.gson.Gson

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerTimeProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.core.player.CBCForwardingPlayer
import de.cyletra.vp2gen.core.player.CBCPlayerBase
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.core.player.PlayerStateHandler
import de.cyletra.vp2gen.core.player.error.PlayerBaseErrorHandler
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import de.cyletra.vp2gen.npaw.PlayerNpawAnalyticsController

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.component.inject

import timber.log.Timber

/**
 * Unless overridden, the state handler is built from the same forwarding player, scope and
 * immediate main dispatcher, and the error handler is built from the same providers, so both share
 * one player instance.
 */
internal class CBCAudioPlayer(
    cbcForwardingPlayer: CBCForwardingPlayer,
    playerConfigProvider: PlayerConfigProvider,
    private val videoConfigProvider: PlayerVideoConfigProvider,
    playerErrorListener: PlayerCoreErrorListener,
    errorReportingProvider: PlayerErrorReportingProvider,
    playerPreferences: PlayerPreferences,
    coroutineScope: CoroutineScope,
    gson: Gson,
    timeProvider: PlayerTimeProvider,
    immediateMainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    stateHandler: PlayerStateHandler =
        PlayerStateHandler(
            cbcForwardingPlayer,
            coroutineScope,
            mainDispatcher = immediateMainDispatcher,
        ),
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : CBCPlayerBase(
    cbcForwardingPlayer,
    coroutineScope,
    stateHandler,
    immediateMainDispatcher,
    ioDispatcher,
    PlayerBaseErrorHandler(
        errorReportingProvider,
        gson,
        playerConfigProvider,
        videoConfigProvider,
        playerPreferences,
        playerErrorListener,
        cbcForwardingPlayer,
        timeProvider,
        immediateMainDispatcher,
    ),
    playerConfigProvider,
),
    AudioPlayer,
    PlayerCoreContextAwareKoinComponent {
    /**
     * Koin's inject is lazy, so the controller is only resolved when initialize first uses it.
     */
    private val npawAnalyticsController: PlayerNpawAnalyticsController by inject()

    override suspend fun initialize(hasContentStartEventFiredOverride: Boolean?) =
        withContext(ioDispatcher) {
            // The base initialization finishes before this class adds its listener and starts
            // playback.
            super.initialize(hasContentStartEventFiredOverride)
            Timber.d("CBCAudioPlayer::initialize")
            // Restore position
            // Convert seconds to milliseconds
            val startAtTimeStampSeconds =
                videoConfigProvider.getVideoConfig()?.timestamps?.startAtTime ?: 0L
            // For example, a startAtTime of 90 gives 90000 ms; a missing config or timestamps
            // block gives 0, which starts at the beginning.
            val startAtTimeStampInMs = startAtTimeStampSeconds * 1000L
            withContext(mainDispatcher) {
                // Add listener
                cbcForwardingPlayer.addListener(this@CBCAudioPlayer)

                // The same index selects the analytics item and the playlist start item, so both
                // refer to the same media.
                val currentMediaItemIndex = videoConfigProvider.getCurrentMediaItemIndex()
                // Set npaw analytics
                attachNpawAnalytics(currentMediaItemIndex, false, npawAnalyticsController)

                setPlayListAndPlay(startAtTimeStampInMs, currentMediaItemIndex, null)
            }
        }

    internal suspend fun setWakeMode() {
        Timber.d("CBCAudioPlayer::setWakeMode.")
        withContext(mainDispatcher) {
            // WAKE_MODE_NETWORK keeps the CPU and Wi-Fi awake during playback so streaming audio
            // continues with the screen off.
            cbcForwardingPlayer.exoPlayer.setWakeMode(
                C.WAKE_MODE_NETWORK,
            )
        }
        Timber.d("CBCAudioPlayer::setWakeMode complete.")
    }

    override suspend fun handleMediaItemTransition(
        mediaItem: MediaItem?,
        reason: Int,
        currentMediaItemIndex: Int,
    ): Boolean {
        // A null item or a null mediaId leaves the stored index unchanged; the method returns true
        // either way.
        mediaItem?.mediaId?.let {
            videoConfigProvider.setCurrentPlayingIndex(
                it,
            )
        }
        return true
    }

    override suspend fun restartPlayback() =
        withContext(ioDispatcher) {
            Timber.d("CBCAudioPlayer::restartPlayback")
            // A livestream restarts at its default position, other content keeps its current position.
            val restartPlayerPosition =
                if (videoConfigProvider.getVideoConfig()?.isLivestream == true) {
                    C.TIME_UNSET
                } else {
                    withContext(mainDispatcher) { cbcForwardingPlayer.currentPosition }
                }
            // The current index is read before the playlist is replaced, so the restart resumes
            // the same item.
            val mediaItemIndex =
                withContext(mainDispatcher) {
                    cbcForwardingPlayer.currentMediaItemIndex
                }
            // Media items are built on the IO dispatcher, outside the main block.
            val mediaItems = buildMediaItems()
            withContext(mainDispatcher) {
                // The playlist must be set before prepare. playWhenReady then starts playback as
                // soon as the player is ready.
                cbcForwardingPlayer.setMediaItems(mediaItems, mediaItemIndex, restartPlayerPosition)
                cbcForwardingPlayer.prepare()
                cbcForwardingPlayer.setPlayWhenReady(true)
            }
        }
}
