package de.cyletra.vp2gen.exception

/**
 * Signals that an error occurred during the transformation of a manifest.
 */
class PlayerManifestTransformationException(message: String, cause: Throwable? = null) :
    PlayerException(message, cause)
