/*
 * Supplies network details, running both calls on the main dispatcher. The connection type is a
 * coarse label taken from the high-speed check, and the user agent is read from a throwaway
 * WebView.
 */
package de.cyletra.vp2gen.util

import android.content.Context
import android.webkit.WebView
import de.cyletra.vp2gen.interfaces.NetworkOperationProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkConnectionInformationController(
    private val context: Context,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : NetworkOperationProvider {

    override suspend fun getNetworkConnectionType(): String {
        return withContext(mainDispatcher) {
            // Any connection not rated high-speed is reported as "3G", whatever the actual network
            // is.
            return@withContext when(VideoPlayerUtils.isHighSpeedConnection(context)) {
                true -> "WLAN"
                false -> "3G"
            }
        }
    }

    override suspend fun getUserAgent(): String {
        return withContext(mainDispatcher) {
            val webView = WebView(context)
            return@withContext webView.settings.run {
                allowFileAccess = false
                domStorageEnabled = false
                // The WebView is destroyed right after the string is read.
                userAgentString
            }.also { webView.destroy() }
        }
    }
}
