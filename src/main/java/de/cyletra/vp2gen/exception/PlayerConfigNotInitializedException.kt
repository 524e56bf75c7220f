package de.cyletra.vp2gen.exception

/**
 * The video config properties are not defined.
 */
open class PlayerConfigNotInitializedException(message: String, cause: Throwable? = null) :
    PlayerException(message, cause)
