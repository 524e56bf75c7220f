package de.cyletra.vp2gen

/**
 * Paused.
 */
public data object PlayerPaused : PlayerEvent
