package de.cyletra.vp2gen

/**
 * Before the content starts.
 */
data object BeforeContentStart : PlayerEvent
