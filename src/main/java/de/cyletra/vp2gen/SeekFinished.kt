package de.cyletra.vp2gen

/**
 * The player has finished a seek movement within a video, with meaning that it provides to the
 * [COMPONENT_TYPE_PLAYER] component.
 */
data class SeekFinished(val oldPositionMs: Long, val newPositionMs: Long) : PlayerEvent
