/*
 * A single flag for non-linear advertising, which stays off unless a caller passes true.
 */
package de.cyletra.vp2gen.model.advertising

data class AdvertisingNonLinear(
    val enabled: Boolean = false
)
