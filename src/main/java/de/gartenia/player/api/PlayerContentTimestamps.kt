/*
 * Serializable holder of an optional Short startTime, which is null when omitted.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerContentTimestamps(val startTime: Short? = null)
