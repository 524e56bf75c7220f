/*
 * Holds which skip, fast-forward and rewind actions a playback-state notification offers, plus
 * optional icon ids.
 */
package de.cyletra.vp2gen.core.player

/**
 * Every flag defaults to false and each icon id to null when not passed.
 */
data class PlayerPlaybackStateNotificationConfig(
    val hasNextAndPreviousActions: Boolean = false,
    val hasFastForwardAction: Boolean = false,
    val hasRewindAction: Boolean = false,
    val notificationFastForwardIconId: Int? = null,
    val notificationRewindActionIconId: Int? = null,
)
