package de.cyletra.vp2gen.exception

/**
 * Base exception for errors of the player.
 */
open class PlayerException(message: String, cause: Throwable? = null) : IllegalStateException(message, cause)
