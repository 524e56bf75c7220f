/*
 * Passes the ratio from each AspectRatioChanged event in the player's plugin system to a callback.
 * register schedules the plugin, and unregister, which suspends, removes it.
 */
package de.cyletra.vp2gen.ui.compose

import de.cyletra.vp2gen.AspectRatioChanged
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.plugin.base.Plugin
import timber.log.Timber

class PlayerComposeWrapperPlugin(
    private val onAspectRatioChanged: (aspectRatio: Float) -> Unit
): Plugin() {
    override val name: String = this::class.java.simpleName

    override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
        if (event is AspectRatioChanged) {
            onAspectRatioChanged(event.aspectRatio)
        }
    }

    fun register() {
        Timber.w("Plugin registered")
        // Schedules this plugin for AspectRatioChanged only, yet onExecute still checks the type
        // and ignores any other event.
        PlayerApi.plugin.schedule(this, setOf(AspectRatioChanged::class))
    }

    suspend fun unregister() {
        Timber.w("Plugin unregistered")
        PlayerApi.plugin.remove(this)
    }
}
