package de.cyletra.vp2gen.exception

/**
 * The user config properties are not defined.
 */
open class PlayerUserConfigNotInitializedException(message: String, cause: Throwable? = null) :
    PlayerException(message, cause)
