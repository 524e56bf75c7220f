package de.cyletra.vp2gen

/**
 * A different video has started playing, with meaning that it provides to the [COMPONENT_TYPE_PLAYER] component.
 */
data class VideoChanged(val playerId: String) : PlayerEvent
