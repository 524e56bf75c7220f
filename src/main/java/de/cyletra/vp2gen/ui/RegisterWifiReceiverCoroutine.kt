/*
 * Creates a WifiReceiver, stores it on the glue, and registers it on the glue's context for
 * connectivity-change broadcasts.
 */
package de.cyletra.vp2gen.ui

import android.content.IntentFilter
import android.net.ConnectivityManager
import de.cyletra.vp2gen.core.player.CBCVideoPlayer
import de.cyletra.vp2gen.receiver.WifiReceiver

/**
 * Register the [WifiReceiver]
 */
internal suspend fun registerWifiReceiverCoroutine(glue: PlayerCoreGlue, player: CBCVideoPlayer) {
    // Each call replaces the receiver held by the glue with a new instance.
    glue.wifiReceiver = WifiReceiver()
    val intentFilter = IntentFilter()
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
    glue.context.registerReceiver(glue.wifiReceiver, intentFilter)
}
