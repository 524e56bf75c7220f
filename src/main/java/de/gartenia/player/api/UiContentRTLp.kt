/*
 * Describes one content item for display: texts, poster image, duration, flags and timestamps.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any key is missing from the input.
 */
@Serializable
data class UiContentRTLp(
    val description: String? = null,
    val durationInSeconds: Int? = null,
    val flags: UiContentRTLpFlags? = null,
    val headline: String? = null,
    val posterImage: String? = null,
    val secondaryHeadline: String? = null,
    val timestamps: UiContentRTLpTimestamps? = null,
)
