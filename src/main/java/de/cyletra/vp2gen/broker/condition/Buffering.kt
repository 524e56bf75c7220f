package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.PlayerState

/**
 * Condition whether has buffering at the moment
 */
class Buffering : AbstractCondition {
    /**
     * A null state never counts as buffering, so this returns false.
     */
    override suspend fun isMet(state: PlayerState?): Boolean {
        return PlayerState.State.BUFFERING == state?.state
    }
}
