/*
 * Converts a player progress snapshot into whole seconds and feeds the control: the overall
 * position first, then the content position to Nielsen and the last-known position only while
 * CONTENT plays; errors are logged.
 */
package de.brilero.vod.playback.specific.controls

import de.cyletra.vp2gen.model.meta.PlayerContentState
import de.brilero.vod.api.logger.Log
import de.brilero.vod.playback.generic.contract.VideoContentType
import java.util.concurrent.TimeUnit

internal suspend fun CbcControl.updateContentState(playerContentState: PlayerContentState) {
    try {
        playerContentState.let {
            val currentPositionMillis = it.currentPositionMs ?: 0L
            // Missing positions count as 0; toSeconds truncates, so 12,999 ms gives 12.
            val currentPositionSeconds = TimeUnit.MILLISECONDS.toSeconds(currentPositionMillis).toInt()

            val currentContentPositionMillis = it.contentPositionMs ?: 0L
            val currentContentPositionSeconds = TimeUnit.MILLISECONDS.toSeconds(currentContentPositionMillis)

            onPlaybackPositionChanged(currentPositionSeconds, false)

            if (VideoContentType.CONTENT == videoContentType) {
                emitNielsenPlayHeadPosition(currentContentPositionSeconds)
                updateLastKnownPlaybackPosition(currentContentPositionSeconds)
            }
        }
    } catch (e: Throwable) {
        Log.e(CbcControl.TAG, "CBC player update progress error ${e.message}")
    }
}
