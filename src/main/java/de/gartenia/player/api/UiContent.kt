/*
 * Serializable holder for optional texts, a poster image and a duration in seconds.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoded input may omit any of them.
 */
@Serializable
data class UiContent(
    val description: String? = null,
    val durationInSeconds: Int? = null,
    val headline: String? = null,
    val posterImage: String? = null,
    val secondaryHeadline: String? = null,
)
