package de.gartenia.player.api

import kotlinx.serialization.Serializable

/**
 * Licenses and thumbnails have defaults, so decoding accepts input without them.
 */
@Serializable
/**
 * One media item: its display [name] and the [sources] to play.
 */
data class PlayerContentManifest(
    val name: String,
    val sources: List<PlayerContentSource>,
    val licenses: List<PlayerContentLicense> = emptyList(),
    val thumbnails: String? = null,
)
