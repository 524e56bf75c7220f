package de.cyletra.vp2gen

/**
 * After ad slot
 * Is triggered when the current ad slot of [adSlotIndex] ends.
 */
data class AfterAdSlot(
    val adSlotIndex: Int,
) : PlayerEvent
