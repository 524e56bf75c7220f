package de.cyletra.vp2gen

/**
 * Player event before the player is prepared.
 */
data class BeforePrepare(
    val playerId: String,
) : PlayerEvent
