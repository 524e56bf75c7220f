/*
 * Serializable optional timestamps that stay null when absent; skipIntroStart holds only the Byte
 * range -128 to 127.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class UiContentRTLpTimestamps(
    val esh: Short? = null,
    val skipIntroEnd: Short? = null,
    val skipIntroStart: Byte? = null,
)
