/*
 * Holds optional content metadata for analytics; every field defaults to null, so decoding
 * tolerates absent keys.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerContentNpawAnalytics(
    val channelName: String? = null,
    val genre: String? = null,
    val program: String? = null,
    val season: String? = null,
    val title: String? = null
)
