/*
 * Resumes the player through PlayerApi, logging any Throwable instead of passing it to the caller.
 */
package de.brilero.vod.playback.specific.controls

import de.cyletra.vp2gen.PlayerApi
import de.brilero.vod.api.logger.Log

suspend fun resumePlayer() {
    try {
        PlayerApi.controls.play()
    } catch (e: Throwable) {
        Log.d("CBC_DEBUG_TAG", "CBC player resume exception: ${e.message}")
    }
}
