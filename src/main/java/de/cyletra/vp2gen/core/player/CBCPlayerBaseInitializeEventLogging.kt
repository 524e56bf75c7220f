package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CBCPlayerBase.initializeEventLogging() {
    withContext(Dispatchers.Main) {
        // stateHandler must implement both Player.Listener and AnalyticsListener, or these casts
        // throw.
        cbcForwardingPlayer.addListener(stateHandler as Player.Listener)
        cbcForwardingPlayer.addAnalyticsListener(stateHandler as AnalyticsListener)
        initEventLogger()
    }
}
