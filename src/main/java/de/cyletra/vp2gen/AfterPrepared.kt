package de.cyletra.vp2gen

/**
 * After prepared event
 *
 * Is triggered when player was prepared.
 */
data class AfterPrepared(
    val playerId: String,
) : PlayerEvent
