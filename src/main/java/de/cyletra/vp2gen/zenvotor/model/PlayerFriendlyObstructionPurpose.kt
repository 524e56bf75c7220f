/*
 * Enumerates four purposes a friendly obstruction of the player can have.
 */
package de.cyletra.vp2gen.zenvotor.model

enum class PlayerFriendlyObstructionPurpose {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER
}
