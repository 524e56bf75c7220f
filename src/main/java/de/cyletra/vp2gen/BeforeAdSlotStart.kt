package de.cyletra.vp2gen

import de.cyletra.vp2gen.zenvotor.AdType

/**
 * Before ad slot start
 * Is triggered when the current ad slot of [adSlotIndex] starts.
 */
data class BeforeAdSlotStart(
    val adSlotIndex: Int,
    val adType: AdType,
) : PlayerEvent
