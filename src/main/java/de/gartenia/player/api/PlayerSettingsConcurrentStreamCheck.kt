/*
 * Serializable holder of a single optional enable flag, which stays null when absent.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSettingsConcurrentStreamCheck(
    val enable: Boolean? = null,
)
