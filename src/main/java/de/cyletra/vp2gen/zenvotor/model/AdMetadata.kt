/*
 * Immutable description of one ad: id and form are always present, while every other field may be
 * null.
 */
package de.cyletra.vp2gen.zenvotor.model

import de.cyletra.vp2gen.zenvotor.AdType

data class AdMetadata(
    val id: String,
    val universalId: String?,
    val type: AdType?,
    val formOfAdvertising: AdForm,
    val length: Int?,
    val currentCommercial: Int?,
    val totalCommercials: Int?,
    val totalClips: Int?,
)
