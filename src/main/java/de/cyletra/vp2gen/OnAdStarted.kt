/*
 * Data PlayerEvent carrying two ad indices and an AdType, compared by value.
 */
package de.cyletra.vp2gen

import de.cyletra.vp2gen.zenvotor.AdType

public data class OnAdStarted(
    val adSlotIndex: Int,
    val adIndex: Int,
    val adType: AdType
) : PlayerEvent
