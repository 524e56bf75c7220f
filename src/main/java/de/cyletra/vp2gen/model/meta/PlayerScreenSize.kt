/*
 * Holds a player's screen dimensions in pixels as an immutable value.
 */
package de.cyletra.vp2gen.model.meta

data class PlayerScreenSize(
    val widthPixels: Int,
    val heightPixels: Int
)
