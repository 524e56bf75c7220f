/*
 * Reacts to system connectivity broadcasts by checking for an active, connected network and, when
 * there is none, firing ConnectivityLost through the event manager that Koin injects. Regaining a
 * connection fires nothing.
 */
package de.cyletra.vp2gen.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import de.cyletra.vp2gen.ConnectivityLost
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Monitors the network connectivity from Android system via [BroadcastReceiver]
 */
class WifiReceiver : BroadcastReceiver(), PlayerCoreContextAwareKoinComponent {

    private val eventManager: PluginEventManager by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (!isNetworkConnected(context)) {
            eventManager.fireEvent(ConnectivityLost)
        }
    }

    private fun isNetworkConnected(context: Context?): Boolean {
        return try {
            // Any NullPointerException in this block is logged and yields false, and onReceive
            // turns false into a ConnectivityLost event.
            val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            activeNetworkInfo != null && activeNetworkInfo.isConnected
        } catch (npe: NullPointerException) {
            Timber.e(npe)
            false
        }
    }
}
