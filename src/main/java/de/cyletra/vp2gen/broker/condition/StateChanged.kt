package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.PlayerState

/**
 * Checks if player state has changed.
 *
 * It simply compares the player state (instance of given {@link PlayerState}) with the previous state,
 * and finds if the two states are different or not.
 */
class StateChanged: AbstractCondition {

    var lastState: PlayerState.State? = null

    override suspend fun isMet(state: PlayerState?): Boolean {
        // Starting from null, the first non-null state counts as a change; null followed by null
        // does not.
        if (lastState != state?.state) {
            lastState = state?.state
            return true
        }

        return false
    }
}
