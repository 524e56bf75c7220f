package de.cyletra.vp2gen

/**
 * Non linear overlay above player starts
 * Is triggered when non linear Ad overlay the player.
 */
data object BeforeNonLinearAdStart : PlayerEvent
