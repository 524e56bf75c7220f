/*
 * Serializable entitlement settings carrying one optional enable flag, which defaults to null.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSettingsEntitlement(
    val enable: Boolean? = null,
)
