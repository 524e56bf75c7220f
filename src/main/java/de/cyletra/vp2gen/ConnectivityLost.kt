package de.cyletra.vp2gen

/**
 * Connectivity of Device is lost.
 */
data object ConnectivityLost : PlayerEvent
