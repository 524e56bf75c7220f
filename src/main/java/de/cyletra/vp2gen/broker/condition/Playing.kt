package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.PlayerState

/**
 * Checks if the player is playing.
 */
class Playing : AbstractCondition {

    override suspend fun isMet(state: PlayerState?): Boolean {
        // A null state or null state field yields false.
        return PlayerState.State.PLAYING == state?.state
    }
}
