package de.cyletra.vp2gen

/**
 * Play started
 */
public data object PlayerStarted : PlayerEvent
