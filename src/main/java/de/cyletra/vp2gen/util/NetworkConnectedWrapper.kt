/*
 * Decides whether a given network counts as connected, choosing by API level. On API 23 and above
 * it requires the validated capability; below that it reads the deprecated connected flag of the
 * network info.
 */
package de.cyletra.vp2gen.util

import android.annotation.TargetApi
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build

@Suppress("DEPRECATION")
internal class NetworkConnectedWrapper(
    private val connectivityManager: ConnectivityManager,
    private val buildVersionSdkInt: Int = Build.VERSION.SDK_INT
) {
    fun isConnected(network: Network): Boolean {
        return when {
            buildVersionSdkInt >= Build.VERSION_CODES.M -> isConnectedSdk23AndAbove(network)
            else -> isConnectedSdk22AndBelow(network)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun isConnectedSdk23AndAbove(network: Network): Boolean {
        // If no capabilities come back for the network, for example once it is gone, the result is
        // false.
        return connectivityManager.getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ?: false
    }

    private fun isConnectedSdk22AndBelow(network: Network): Boolean {
        val networkInfo: NetworkInfo? = connectivityManager.getNetworkInfo(network)
        return networkInfo
            ?.isConnected
            ?: false
    }
}
