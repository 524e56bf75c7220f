/*
 * Serializable URL-and-priority record; an omitted isYospace becomes false and npawProfileName
 * becomes null.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerContentSource(
    val priority: Priority,
    val url: String,
    val isYospace: Boolean = false,
    val npawProfileName: String? = null,
)
