package de.cyletra.vp2gen.extension

/**
 * Returns null instead of a negative value.
 */
internal fun Long.nullIfNegative(): Long? {
    // Zero is kept; only values below zero become null.
    return if (this < 0) return null else this
}
