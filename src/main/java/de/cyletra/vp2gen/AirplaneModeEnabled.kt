package de.cyletra.vp2gen

/**
 * Player event when the airplane mode was enabled
 * Is triggered when the airplane mode of Device switch to true
 */
data object AirplaneModeEnabled : PlayerEvent
