package de.cyletra.vp2gen.core

import de.cyletra.vp2gen.model.meta.PlayerState

/**
 * Gives read-only access to the player's current state.
 */
interface FoundationPlayer {

    /**
     * Returns the [PlayerState] of the player.
     */
    val playerState: PlayerState
}
