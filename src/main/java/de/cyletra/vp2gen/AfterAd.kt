package de.cyletra.vp2gen

/**
 * After ad
 * Is triggered when the current ad of [adSlotIndex] and [adIndex] ends.
 */
data class AfterAd(
    val adSlotIndex: Int,
    val adIndex: Int,
) : PlayerEvent
