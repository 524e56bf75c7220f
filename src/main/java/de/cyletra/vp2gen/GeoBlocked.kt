/*
 * PlayerEvent carrying a content id; only this module can construct it.
 */
package de.cyletra.vp2gen

public data class GeoBlocked internal constructor(
    val contentId: String
) : PlayerEvent
