/*
 * Prepares and starts playback as a suspend step run in a coroutine scope. It picks the item
 * index, attaches NPAW analytics for that item, binds the forwarding player to the view and shows
 * it, and then starts the playlist at that index and start position.
 */
package de.cyletra.vp2gen.core.player

import android.view.View

import de.cyletra.vp2gen.error.PlayerCoreError

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

/**
 * Attaches analytics and the player view, then starts playback; failures go to the core error listener.
 */
internal class PlaybackPreparer(
    private val mediaItemIndex: Int?,
    private val player: CBCVideoPlayer,
    private val startPosition: Long,
    private val playWhenReady: Boolean?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A null index falls back to the index currently reported by the video config
            // provider.
            val currentMediaItemIndex = mediaItemIndex ?: player.videoConfigProvider.getCurrentMediaItemIndex()
            player.attachNpawAnalytics(
                mediaItemIndex = currentMediaItemIndex,
                useOfflineMode = player.playerConfig.isOffline,
                npawAnalyticsController = player.npawAnalyticsController,
            )
            player.exoPlayerView?.player = player.forwardingPlayer
            player.exoPlayerView?.visibility = View.VISIBLE

            player.setPlayListAndPlay(
                startPositionMs = startPosition,
                mediaItemIndex = currentMediaItemIndex,
                playWhenReady = playWhenReady,
            )
        } catch (cancellationException: CancellationException) {
            // Cancellation is rethrown so that the coroutine still stops. All other failures
            // become a PropagationError on the core error listener.
            throw cancellationException
        } catch (throwable: Throwable) {
            player.coreErrorListener.onError(PlayerCoreError.PropagationError(throwable))
        }
    }
}
