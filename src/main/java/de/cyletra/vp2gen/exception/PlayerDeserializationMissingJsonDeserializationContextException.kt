package de.cyletra.vp2gen.exception

/**
 * Exception which occurs if the JsonDeserializationContext is null.
 */
class PlayerDeserializationMissingJsonDeserializationContextException : PlayerException(
    "The JsonDeserializationContext is null"
)
