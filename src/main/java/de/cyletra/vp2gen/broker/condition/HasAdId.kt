package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.PlayerState

/**
 * Condition whether has information about the currently playing ad
 */
class HasAdId : AbstractCondition {
    override suspend fun isMet(state: PlayerState?): Boolean {
        // A null state or a null ad id makes this false.
        return state?.adId != null
    }
}
