/*
 * Matches only when a state exists and no ad is playing. All instances compare equal, because
 * equality and the hash depend only on the class.
 */
package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.model.meta.PlayerState

class Content : AbstractCondition {
    override suspend fun isMet(state: PlayerState?): Boolean {
        return state != null && !state.isAdPlaying
    }

    override fun equals(other: Any?) = when {
        other == null -> false
        this === other -> true
        else -> this::class == other::class
    }

    override fun hashCode() = this::class.hashCode()
}
