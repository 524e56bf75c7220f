/*
 * Builds a coroutine block that emits false to the controller's in-ad-slot state flow.
 */
package de.cyletra.vp2gen.zenvotor

import kotlinx.coroutines.CoroutineScope

internal fun clearZenvotorIsInAdSlot(controller: ZenvotorController): suspend CoroutineScope.() -> Unit {
    return {
        controller.zenvotorIsInAdSlotStateFlow.emit(false)
    }
}
