/*
 * Serializable settings holder whose three fields are all nullable and default to null when absent
 * from input.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSettingsYospace(
    val enable: Boolean? = null,
    val optIn: Boolean? = null,
    val ppId: String? = null,
)
