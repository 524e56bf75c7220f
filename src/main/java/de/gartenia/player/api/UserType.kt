package de.gartenia.player.api

import kotlinx.serialization.Serializable

/**
 * Serialized by name: whether the user may watch paid content.
 */
@Serializable
enum class UserType {
    PAY,
    FREE,
}
