package de.cyletra.vp2gen

import de.cyletra.vp2gen.zenvotor.AdType

/**
 * Before ad start
 * Is triggered when the current ad of [adSlotIndex] and [adIndex] starts.
 */
data class BeforeAdStart(
    val adSlotIndex: Int,
    val adIndex: Int,
    val adType: AdType,
) : PlayerEvent
