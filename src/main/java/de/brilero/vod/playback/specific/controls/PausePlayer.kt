/*
 * Pauses the player through PlayerApi, logging any Throwable instead of passing it to the caller.
 */
package de.brilero.vod.playback.specific.controls

import de.cyletra.vp2gen.PlayerApi
import de.brilero.vod.api.logger.Log

suspend fun pausePlayer() {
    try {
        PlayerApi.controls.pause()
    } catch (e: Throwable) {
        Log.d("CBC_DEBUG_TAG", "CBC player pause exception: ${e.message}")
    }
}
