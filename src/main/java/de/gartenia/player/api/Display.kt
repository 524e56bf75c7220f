/*
 * Serializable device kinds, carried by Client as its optional, null-by-default display.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
enum class Display {
    ONLINE,
    SMART_TV,
    SMARTPHONE,
    STICK,
    TABLET,
}
