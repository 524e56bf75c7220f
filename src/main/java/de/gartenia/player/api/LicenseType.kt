/*
 * Serializable license kind, encoded by its constant name, such as "WIDEVINE".
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
enum class LicenseType {
    WIDEVINE,
    FAIRPLAY,
    PLAYREADY,
}
