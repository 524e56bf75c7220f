/*
 * Suspends for a delay that counts time only while playback is not paused, using a plugin that is
 * registered just for the wait.
 */
package de.cyletra.vp2gen.zenvotor

import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.plugin.PlayerPluginApi
import kotlinx.coroutines.delay

/**
 * Allows pause/continue functionality for the delay
 */
internal suspend fun delayWhileNotPaused(timeDelayMs: Long, pluginApi: PlayerPluginApi = PlayerApi.plugin, pausedPlugin: DelayWhileNotPausedPlugin = DelayWhileNotPausedPlugin(pluginApi)) {
    try {
        pausedPlugin.register()
        var elapsed = 0L
        val step = 100L
        // Counts 100 ms steps only while unpaused, so a 250 ms delay needs three unpaused steps
        // and lasts at least 300 ms.
        while (elapsed < timeDelayMs) {
            delay(step)
            if (pausedPlugin.isPaused().not()) {
                elapsed += step
            }
        }
    } finally {
        // Also runs when the coroutine is cancelled, so the plugin does not stay scheduled after
        // the wait ends.
        pluginApi.remove(pausedPlugin)
    }
}
