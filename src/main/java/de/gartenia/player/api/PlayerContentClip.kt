/*
 * Serializable clip holding a type and URL; forcePlay defaults to false when omitted from input.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerContentClip(
    val type: ClipType,
    val url: String,
    val forcePlay: Boolean = false,
)
