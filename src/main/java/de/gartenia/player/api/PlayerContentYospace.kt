/*
 * Serializable wrapper for a list of query-parameter strings, which is empty when omitted.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerContentYospace(val queryParameters: List<String> = listOf())
