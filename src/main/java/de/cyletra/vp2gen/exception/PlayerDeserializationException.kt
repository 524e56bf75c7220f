package de.cyletra.vp2gen.exception

/**
 * Exception which occurs during deserialisation.
 */
open class PlayerDeserializationException(message: String, cause: Throwable? = null) :
    PlayerException(message, cause)
