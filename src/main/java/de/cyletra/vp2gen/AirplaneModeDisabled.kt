package de.cyletra.vp2gen

/**
 * Player event when the airplane mode was disabled
 * Is triggered when the airplane mode of Device switch to false
 */
data object AirplaneModeDisabled : PlayerEvent
