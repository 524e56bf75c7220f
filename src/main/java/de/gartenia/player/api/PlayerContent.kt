package de.gartenia.player.api

import kotlinx.serialization.Serializable

/**
 * Only id and type are required; absent fields decode as null or an empty list.
 */
@Serializable
data class PlayerContent(
    val id: String,
    val type: Type,
    val flags: PlayerContentFlags? = null,
    val manifests: List<PlayerContentManifest> = emptyList(),
    val modules: PlayerContentModules? = null,
    val timestamps: PlayerContentTimestamps? = null,
) {
    /**
     * Serialized by name: whether the content is a video on demand or a live stream.
     */
    @Serializable
    enum class Type {
        VOD,
        LIVE,
    }
}
