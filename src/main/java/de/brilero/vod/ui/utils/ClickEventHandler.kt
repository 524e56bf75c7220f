/*
 * Throttles actions so that one runs only when the previous click came at least the threshold
 * earlier.
 */
package de.brilero.vod.ui.utils

import de.brilero.vod.api.logger.Log

class ClickEventHandler(private val clickThresholdMs: Long, private val logTag: String) {
    private var lastContentClickEventTime: Long = 0

    fun handleClickEvent(action: () -> Unit) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastContentClickEventTime < clickThresholdMs) {
            // Skipped clicks also restart the window: with 750 ms, clicks at 1000, 1500 and 2000
            // run only the first.
            lastContentClickEventTime = currentTime
            Log.w(logTag, "Skip click event handling, reason: too many click events! " +
                "Threshold: $clickThresholdMs")
            return
        }
        lastContentClickEventTime = currentTime
        action()
    }
}
