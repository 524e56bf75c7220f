package de.cyletra.vp2gen

import de.cyletra.vp2gen.model.meta.PlayerState

/**
 * The current [PlayerState] has been updated with new information. The current value will typically contain more
 * information than it did before, but this is not necessarily the case.
 *
 * This event comes with meaning that it provides to the [COMPONENT_TYPE_PLAYER] component.
 */
data class Tick(val playerState: PlayerState) : PlayerEvent
