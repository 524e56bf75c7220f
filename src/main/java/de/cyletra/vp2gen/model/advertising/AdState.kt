/*
 * Holds how many ads an ad slot contains and which one is current.
 */
package de.cyletra.vp2gen.model.advertising

data class AdState(
    val adsInAdSlot: Int,
    val currentAdInAdSlot: Int
)
