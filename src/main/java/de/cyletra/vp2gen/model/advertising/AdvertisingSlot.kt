/*
 * Describes one ad slot: an optional ad call, offset, skippable value, ad type, and bumper lists
 * that default to empty.
 */
package de.cyletra.vp2gen.model.advertising

import de.cyletra.vp2gen.zenvotor.AdType

data class AdvertisingSlot(
    val adCall: String?,
    val offset: Long,
    val skippable: Int,
    val openers: List<Bumper> = emptyList(),
    val closers: List<Bumper> = emptyList(),
    val bumpers: List<Bumper> = emptyList(),
    val adType: AdType
)
