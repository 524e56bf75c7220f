/*
 * Carries one optional enable flag, defaulting to null when the serialized input omits it.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSettingsNpawBalancer(
    val enable: Boolean? = null
)
