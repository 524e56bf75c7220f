/*
 * Serializable heartbeat payload whose pay state and start type both default to null, so either
 * may be omitted.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerContentHeartbeat(
    val payState: HeartbeatPayState? = null,
    val startType: HeartbeatStartType? = null
)
