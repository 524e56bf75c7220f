package de.cyletra.vp2gen.exception

/**
 * Signals that there is an inconsistency due incorrect usage of the player api.
 */
open class PlayerApiException(message: String, cause: Throwable? = null) : IllegalStateException(message, cause)
