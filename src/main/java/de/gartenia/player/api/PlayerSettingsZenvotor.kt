/*
 * Serializable pair of nullable flags, each defaulting to null when missing from decoded input.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSettingsZenvotor(
    val enable: Boolean? = null,
    val optIn: Boolean? = null,
)
