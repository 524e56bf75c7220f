/*
 * Serializable record of one slot, where clips default to empty and prefetch and skipDelay default
 * to null.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerContentSlot(
    val adCall: String,
    val offset: Int,
    val type: SlotType,
    val clips: List<PlayerContentClip> = listOf(),
    val prefetch: Byte? = null,
    val skipDelay: Byte? = null,
)
