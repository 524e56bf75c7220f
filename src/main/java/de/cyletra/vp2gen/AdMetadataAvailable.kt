package de.cyletra.vp2gen

import de.cyletra.vp2gen.zenvotor.model.AdMetadata

/**
 * Ad metadata available
 *
 * Is triggered when [adMetadata] of [adSlotIndex] and [adIndex] is available.
 */
data class AdMetadataAvailable(
    val adSlotIndex: Int,
    val adIndex: Int,
    val adMetadata: AdMetadata,
) : PlayerEvent
