/*
 * Keeps a paused flag from player events for delayWhileNotPaused. The flag starts unpaused,
 * PauseClicked sets it, and PlayerStarted or PlayClicked clear it.
 */
package de.cyletra.vp2gen.zenvotor

import de.cyletra.vp2gen.PauseClicked
import de.cyletra.vp2gen.PlayClicked
import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.PlayerStarted
import de.cyletra.vp2gen.plugin.PlayerPluginApi
import de.cyletra.vp2gen.plugin.base.Plugin

internal class DelayWhileNotPausedPlugin(private val pluginApi: PlayerPluginApi) : Plugin() {

    override val name = "DelayWhileNotPausedPlugin"

    private var paused = false

    override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
        if (event is PlayerStarted || event is PlayClicked) {
            paused = false
        }
        if (event is PauseClicked) {
            paused = true
        }
        return
    }

    fun isPaused(): Boolean = paused

    fun register() {
        // Subscribes only to these three event classes, so onExecute sees no other events; until
        // this is called, isPaused stays false.
        pluginApi.schedule(this, setOf(PauseClicked::class, PlayerStarted::class, PlayClicked::class))
    }
}
