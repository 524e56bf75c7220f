package de.cyletra.vp2gen

/**
 * Ad changed
 * Is triggered when the current ad changes.
 */
data object AdChanged : PlayerEvent
