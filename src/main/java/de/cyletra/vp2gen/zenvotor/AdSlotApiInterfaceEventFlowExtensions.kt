/*
 * Turns an ad slot's listener callbacks for one event type into a cold Flow. Each collector
 * registers its own listener, and cancelling collection removes that listener again.
 */
package de.cyletra.vp2gen.zenvotor

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import tv.zenvotor.smartclientcore.EVENT
import tv.zenvotor.smartclientcore.interfaces.AdEvent
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface

internal fun AdSlotAPIInterface.onEvent(event: EVENT): Flow<AdEvent> = callbackFlow {
    val eventListener = this@onEvent.addEventListener(event) { adEvent -> trySend(adEvent) }
    awaitClose { this@onEvent.removeEventListener(event, eventListener) }
}
