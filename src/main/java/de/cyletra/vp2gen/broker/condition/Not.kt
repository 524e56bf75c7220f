package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.PlayerState

/**
 * Negates the boolean state of another {@link AbstractCondition}.
 *
 * @param condition the condition to negate
 * @see AbstractCondition
 */
open class Not(val condition: AbstractCondition): AbstractCondition {

    /**
     * The wrapped condition is evaluated on every call, so its tracked state keeps updating.
     */
    override suspend fun isMet(state: PlayerState?): Boolean {
        return !condition.isMet(state)
    }
}
