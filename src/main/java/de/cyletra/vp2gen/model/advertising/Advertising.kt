/*
 * Holds ad slots and live-stream query parameters, and splits the slots by ad type.
 */
package de.cyletra.vp2gen.model.advertising

import de.cyletra.vp2gen.zenvotor.AdType

data class Advertising(
    val slots: List<AdvertisingSlot> = emptyList(),
    val liveStreamQueryParameters: Map<String, String> = emptyMap()
) {
    /**
     * Recomputed on every access; the stable sort keeps list order for equal offsets.
     */
    val sortedLinearAds: List<AdvertisingSlot> get() = slots.filter { it.adType != AdType.NON_LINEAR }.sortedBy { it.offset }
    val nonLinearRollSlots: List<AdvertisingSlot> get() = slots.filter { it.adType == AdType.NON_LINEAR }
}
