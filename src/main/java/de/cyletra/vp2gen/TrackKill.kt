/*
 * Declares a player event that carries integer width and height fields.
 */
package de.cyletra.vp2gen

data class TrackKill(val width: Int, val height: Int) : PlayerEvent
