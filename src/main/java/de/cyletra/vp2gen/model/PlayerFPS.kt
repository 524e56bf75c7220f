/*
 * Immutable record pairing an id with a frames-per-second value and a millisecond timestamp.
 */
package de.cyletra.vp2gen.model

data class PlayerFPS(
    val id: String,
    val fps: Double,
    val timeMs: Long
)
