/*
 * Serializable client description in which only appVersion and identifier are required, and
 * clientEnvironment defaults to PROD.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class Client(
    val appVersion: String,
    val identifier: String,
    val clientEnvironment: ClientEnvironment = ClientEnvironment.PROD,
    val display: Display? = null,
    val offer: String? = null,
    val videoService: String? = null,
)
