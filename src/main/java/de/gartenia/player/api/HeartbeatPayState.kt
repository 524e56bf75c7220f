/*
 * Serializable pay state; decoding any name other than its two constants fails.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
enum class HeartbeatPayState {
    FREE,
    PAY,
}
