/*
 * Wraps the slot list for serialization, and decoding requires slots because it has no default.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerContentZenvotor(
    val slots: List<PlayerContentSlot>,
)
