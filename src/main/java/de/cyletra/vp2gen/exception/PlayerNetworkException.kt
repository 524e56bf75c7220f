package de.cyletra.vp2gen.exception

/**
 * Signals that an error occurred during a network call.
 */
class PlayerNetworkException(message: String, cause: Throwable? = null) : IllegalStateException(message, cause)
