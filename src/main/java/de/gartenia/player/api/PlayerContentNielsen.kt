package de.gartenia.player.api

import kotlinx.serialization.Serializable

/**
 * commentPath defaults to null, so a Nielsen block without it still decodes.
 */
@Serializable
internal data class PlayerContentNielsen(
    val commentPath: String? = null,
)
