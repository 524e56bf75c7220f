package de.cyletra.vp2gen.exception

/**
 * Signals a malformed WebVTT subtitle.
 */
class PlayerMalformedWebvttException(message: String? = null) : IllegalStateException(message)
