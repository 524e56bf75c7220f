package de.cyletra.vp2gen

/**
 * Non linear overlay above player was stopped
 * Is triggered when non linear Ad overlay the player was stopped
 */
data object AfterNonLinearAd : PlayerEvent
