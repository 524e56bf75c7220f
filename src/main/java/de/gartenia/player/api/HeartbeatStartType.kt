/*
 * Serializable heartbeat start type with three constants, encoded by constant name.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
enum class HeartbeatStartType {
    USER,
    AUTO,
    PLAYLIST,
}
