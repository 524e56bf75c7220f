/*
 * Serializable settings holding one Google Analytics enable flag, false when omitted.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSettingsGoogleAnalytics(
	val enable: Boolean = false,
)
