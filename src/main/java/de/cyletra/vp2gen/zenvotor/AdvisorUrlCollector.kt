package de.cyletra.vp2gen.zenvotor

import de.cyletra.vp2gen.interfaces.ZenvotorCallbackListener

import java.net.URL

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each URL provider without invoking it; with no listener set, the value is dropped.
 */
class AdvisorUrlCollector(private val controller: ZenvotorController) : FlowCollector<callThroughFunction?> {
    override suspend fun emit(value: callThroughFunction?) {
        // A null provider (the ad slot ended) resets the callback to one that gives no URL.
        controller.zenvotorCallbackListener?.updateAdCallback(value ?: { null })
    }
}
