/*
 * Declares suspending lookups of the user agent and network connection type, plus two
 * connection-type label constants.
 */
package de.cyletra.vp2gen.interfaces

internal interface NetworkOperationProvider {
    suspend fun getUserAgent(): String

    suspend fun getNetworkConnectionType(): String

    companion object {
        const val CONNECTION_TYPE_WIFI = "WLAN"
        const val CONNECTION_TYPE_3G = "3G"
    }
}
