package de.cyletra.vp2gen.exception

/**
 * Signals that there is currently no player instance.
 */
class NoPlayerException(
    message: String = "No player instance available.",
    cause: Throwable? = null
) : PlayerApiException(message, cause)
