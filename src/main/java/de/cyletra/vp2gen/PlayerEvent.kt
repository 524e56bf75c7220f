package de.cyletra.vp2gen

/**
 * Player events.
 */
public interface PlayerEvent
