package de.cyletra.vp2gen

/**
 * The player has stopped on its own with meaning that it provides to the [COMPONENT_TYPE_PLAYER] component.
 */
data class PlayerStopped(val playerId: String) : PlayerEvent
