package de.cyletra.vp2gen

import de.cyletra.vp2gen.model.meta.PlayerState

/**
 * newState defaults to null, so an event may carry no state at all.
 */
public data class OnPlaybackStateChanged internal constructor(
    val newState: PlayerState? = null
) : PlayerEvent {
    // All instances compare equal regardless of the carried state.
    override fun equals(other: Any?): Boolean = other is OnPlaybackStateChanged

    /**
     * A hash based only on the class stays consistent with the equals above, which ignores
     * newState.
     */
    override fun hashCode(): Int = javaClass.hashCode()
}
