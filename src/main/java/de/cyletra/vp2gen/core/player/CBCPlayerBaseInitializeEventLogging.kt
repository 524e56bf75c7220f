/*
 * On the main thread, registers stateHandler as both player and analytics listener, then calls
 * initEventLogger.
 */
package de.cyletra.vp2gen.core.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CBCPlayerBase.initializeEventLogging() {
    withContext(Dispatchers.Main) {
        cbcForwardingPlayer.addListener(stateHandler)
        cbcForwardingPlayer.addAnalyticsListener(stateHandler)
        initEventLogger()
    }
}
