/*
 * Ranks quality levels by order; UNKNOWN's Int.MIN_VALUE sorts below every real level.
 */
package de.cyletra.vp2gen.model.meta

enum class QualityType(val order: Int) {
    LOW(1),
    MEDIUM(2),
    HIGH(3),
    ULTRA(4),
    UNKNOWN(Int.MIN_VALUE)
}
