/*
 * Starts main playback by resolving the item index, attaching analytics with the offline flag,
 * showing the view bound to forwardingPlayer, then setting the playlist from startPositionMs.
 */
package de.cyletra.vp2gen.core.player

import androidx.core.view.isVisible
import de.cyletra.vp2gen.error.PlayerCoreError
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun preparePlayback(
    player: CBCPlayer,
    mediaItemIndex: Int?,
    startPositionMs: Long
) {
    // Every throwable except cancellation goes to coreErrorListener instead of propagating.
    runCatching {
        // A null mediaItemIndex falls back to the index from videoConfigProvider.
        val currentMediaItemIndex =
            mediaItemIndex ?: player.videoConfigProvider.getCurrentMediaItemIndex()
        val isOffline = player.getPlayerConfig().isOffline
        player.attachNpawAnalytics(
            mediaItemIndex = currentMediaItemIndex,
            useOfflineMode = isOffline,
            npawAnalyticsController = player.npawAnalyticsController
        )
        // The view is bound before the playlist starts; a null view skips both lines.
        player.exoPlayerView?.player = player.forwardingPlayer
        player.exoPlayerView?.isVisible = true
        player.setPlayListAndPlay(startPositionMs, currentMediaItemIndex)
    }.getOrElse {
        // Rethrowing lets coroutine cancellation proceed instead of being reported as an error.
        if (it is CancellationException) throw it
        player.coreErrorListener.onError(error = PlayerCoreError.PropagationError(throwable = it))
    }
}
