package de.cyletra.vp2gen

/**
 * Existing code using Event still compiles, now with a deprecation warning.
 */
@Deprecated("Use PlayerEvent instead.")
typealias Event = PlayerEvent
