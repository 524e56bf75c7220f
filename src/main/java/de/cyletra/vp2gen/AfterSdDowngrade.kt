package de.cyletra.vp2gen

/**
 * After the SD downgrade of the player.
 */
data object AfterSdDowngrade : PlayerEvent
