package de.cyletra.vp2gen

/**
 * Load of ad requests failed
 * Is triggered if load of ad requests failed.
 */
data object AdLoadFailed : PlayerEvent
