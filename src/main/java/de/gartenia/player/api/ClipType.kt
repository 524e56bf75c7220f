/*
 * Serializable clip kinds, each encoded by its constant name by default.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
enum class ClipType {
    OPENER,
    CLOSER,
    BUMPER,
}
