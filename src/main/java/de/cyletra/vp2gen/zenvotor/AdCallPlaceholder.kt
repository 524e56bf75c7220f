/*
 * Brace-wrapped token strings for the ad server and the player width and height.
 */
package de.cyletra.vp2gen.zenvotor

object AdCallPlaceholder {
    const val AD_SERVER = "{AD_SERVER}"
    const val PLAYER_WIDTH = "{PLAYER_WIDTH}"
    const val PLAYER_HEIGHT = "{PLAYER_HEIGHT}"
}
