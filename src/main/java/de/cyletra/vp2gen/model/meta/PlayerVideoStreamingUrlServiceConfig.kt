package de.cyletra.vp2gen.model.meta

/**
 * @property isInTest Gives the information if the given config is currently used in a test.
 */
data class PlayerVideoStreamingUrlServiceConfig
/**
 * Adds a no-argument constructor for Java callers, with isInTest false.
 */
@JvmOverloads
constructor(
    val isInTest: Boolean = false,
)
