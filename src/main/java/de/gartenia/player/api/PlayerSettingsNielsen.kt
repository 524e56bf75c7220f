/*
 * Carries one serializable enable flag, which stays null when the input leaves it out.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSettingsNielsen(
    val enable: Boolean? = null
)
