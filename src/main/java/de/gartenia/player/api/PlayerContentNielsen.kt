/*
 * Carries one optional string setting for the Nielsen module, which is null when the serialized
 * input leaves it out.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerContentNielsen(
    val commentPath: String? = null,
)
