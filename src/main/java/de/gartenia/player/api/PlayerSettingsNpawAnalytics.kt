/*
 * Carries one serializable enable flag, null by default, so unset differs from false.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSettingsNpawAnalytics(
    val enable: Boolean? = null
)
