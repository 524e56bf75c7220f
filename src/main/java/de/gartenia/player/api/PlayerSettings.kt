/*
 * Serializable settings whose environment defaults to PROD and whose modules stay null when
 * omitted.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSettings(
    val environment: Environment = Environment.PROD,
    val modules: PlayerSettingsModules? = null,
)
