/*
 * Serializable enum with two constants, which kotlinx.serialization encodes by their names.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
enum class Priority {
    MAIN,
    FALLBACK,
}
