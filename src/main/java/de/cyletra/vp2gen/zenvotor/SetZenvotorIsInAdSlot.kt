/*
 * Marks the controller as in an ad slot by emitting true to its state flow.
 */
package de.cyletra.vp2gen.zenvotor

internal suspend inline fun ZenvotorController.setZenvotorIsInAdSlot() {
    zenvotorIsInAdSlotStateFlow.emit(true)
}
