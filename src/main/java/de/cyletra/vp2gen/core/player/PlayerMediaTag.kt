package de.cyletra.vp2gen.core.player

/**
 * Base of the tags the player sets on a media item's local configuration.
 */
abstract class PlayerMediaTag
