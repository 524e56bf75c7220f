/*
 * Serializable heartbeat settings whose nullable enable flag stays null, not false, when omitted.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSettingsHeartbeat(
	val enable: Boolean? = null,
)
