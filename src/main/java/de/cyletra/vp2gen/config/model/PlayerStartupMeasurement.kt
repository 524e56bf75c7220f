/*
 * Records one named timing span from start to an end that may be null.
 */
package de.cyletra.vp2gen.config.model

data class PlayerStartupMeasurement(
    val name: String,
    val start: Long,
    val end: Long?,
)
