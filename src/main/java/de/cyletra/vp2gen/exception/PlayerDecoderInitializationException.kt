package de.cyletra.vp2gen.exception

/**
 * Signals that a decoder failed to initialize.
 */
class PlayerDecoderInitializationException(message: String, cause: Throwable? = null) :
    PlayerException(message, cause)
