/*
 * Turns airplane-mode broadcasts into plugin events: onReceive reads the boolean "state" extra and
 * fires AirplaneModeEnabled when it is true, otherwise AirplaneModeDisabled.
 */
package de.cyletra.vp2gen.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import de.cyletra.vp2gen.AirplaneModeDisabled
import de.cyletra.vp2gen.AirplaneModeEnabled
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent

import org.koin.core.component.inject

/** Fires an airplane mode enabled or disabled event whenever the airplane mode state changes. */
class AirplaneModeReceiver : BroadcastReceiver(), PlayerCoreContextAwareKoinComponent {

    private val eventManager: PluginEventManager by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or a missing "state" extra counts as false, so it fires the disabled
        // event.
        if (intent?.getBooleanExtra("state", false) == true) {
            eventManager.fireEvent(AirplaneModeEnabled)
        } else {
            eventManager.fireEvent(AirplaneModeDisabled)
        }
    }
}
