package de.cyletra.vp2gen.exception

/**
 * Signals that the player has started too many streams in parallel.
 */
class MaxParallelStreamsException(message: String, cause: Throwable? = null) : PlayerException(message, cause)
