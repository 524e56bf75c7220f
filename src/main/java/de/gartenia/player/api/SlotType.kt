/*
 * Serializable enum of two slot kinds, which kotlinx.serialization encodes by constant name.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
enum class SlotType{
    NON_LINEAR,
    LINEAR,
}
