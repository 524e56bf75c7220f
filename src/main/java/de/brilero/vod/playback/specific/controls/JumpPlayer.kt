/*
 * Seeks the player to a position given in seconds and records it as lastPosition; failures are
 * only logged.
 */
package de.brilero.vod.playback.specific.controls

import de.cyletra.vp2gen.PlayerApi
import de.brilero.vod.api.logger.Log
import java.util.concurrent.TimeUnit

internal suspend fun CbcControl.jumpPlayer(position: Int) {
    try {
        val contentPositionMs = TimeUnit.SECONDS.toMillis(position.toLong())
        Log.d("CBC_DEBUG_TAG", "PlayerApi.controls.seekTo: $contentPositionMs")
        PlayerApi.controls.seekTo(contentPositionMs)
        // Set only after seekTo returns, so a failed seek leaves it unchanged.
        lastPosition = position.toLong()
    } catch (e: Throwable) {
        Log.d("CBC_DEBUG_TAG", "CBC player jump exception: ${e.message}")
    }
}
