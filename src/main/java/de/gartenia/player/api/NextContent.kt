/*
 * Serializable record of whether next content exists, with optional duration, headline and poster.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

/**
 * Fields default to null, so decoded input may omit them.
 */
@Serializable
data class NextContent(
    val nextContentAvailable: Boolean,
    val durationInSeconds: Int? = null,
    val headline: String? = null,
    val posterImage: String? = null
)
