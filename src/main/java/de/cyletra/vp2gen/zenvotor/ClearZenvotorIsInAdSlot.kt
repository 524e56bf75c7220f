package de.cyletra.vp2gen.zenvotor

/**
 * Emits false, the counterpart of setZenvotorIsInAdSlot.
 */
internal suspend inline fun ZenvotorController.clearZenvotorIsInAdSlot() {
    zenvotorIsInAdSlotStateFlow.emit(false)
}
