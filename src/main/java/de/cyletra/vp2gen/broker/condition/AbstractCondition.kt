/*
 * Contract for a suspend check against the player state, which may be null.
 */
package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.PlayerState

interface AbstractCondition {
    suspend fun isMet(state: PlayerState?): Boolean
}
