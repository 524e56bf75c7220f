package de.cyletra.vp2gen

/**
 * After Player stopped event
 * Is triggered when player was stopped
 */
data object AfterPlayerStopped : PlayerEvent
