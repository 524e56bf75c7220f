/*
 * Adapts the platform network callback to optional lambdas. Each override first runs the base
 * implementation, then forwards its arguments to the matching property if one is set, so callers
 * assign only the events they need.
 */
package de.cyletra.vp2gen.util

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

internal class NetworkCallbackWrapper : ConnectivityManager.NetworkCallback() {
    var onAvailable: ((Network) -> Unit)? = null
    var onLost: ((Network) -> Unit)? = null
    var onCapabilitiesChanged: ((Network, NetworkCapabilities) -> Unit)? = null

    override fun onAvailable(network: Network) {
        super.onAvailable(network)

        onAvailable?.invoke(network)
    }

    override fun onLost(network: Network) {
        super.onLost(network)

        onLost?.invoke(network)
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)

        onCapabilitiesChanged?.invoke(network, networkCapabilities)
    }
}
