package de.cyletra.vp2gen.audio

import de.cyletra.vp2gen.core.player.PlayerPlaybackStateNotificationConfig

/**
 * Configuration for the audio service notification.
 *
 * @param notificationChannelId The ID of the notification channel that is used for this service.
 * @param hasStopAction Whether the notification should have a stop action.
 * @param hasFastForwardAction Whether the notification should have a fast forward action.
 * @param hasRewindAction Whether the notification should have a rewind action.
 * @param hasNextActionInCompactView Whether the notification compact view has the skip to next button.
 * @param hasPreviousActionInCompactView Whether the notification compact view has the skip to previous button.
 * @param notificationPlayIconId The icon to use for the play button of the notification.
 * @param notificationPauseIconId The icon to use for the pause button of the notification.
 * @param notificationSmallIconId The icon to use for the small icon of the notification.
 * @param notificationSkipBackwardIconId The icon to use for the skip backward button of the notification.
 * @param notificationSkipForwardIconId The icon to use for the skip forward button of the notification.
 * @param notificationStopIconId The icon to use for the stop button of the notification.
 * @param notificationFastForwardIconId The icon to use for the fast forward button of the notification.
 * @param notificationRewindActionIconId The icon to use for the rewind button of the notification.
 */
data class AudioServiceConfig(
    val notificationChannelId: String,
    val hasStopAction: Boolean = false,
    val hasFastForwardAction: Boolean = false,
    val hasRewindAction: Boolean = false,
    val hasNextActionInCompactView: Boolean = false,
    val hasPreviousActionInCompactView: Boolean = false,
    val notificationPlayIconId: Int? = null,
    val notificationPauseIconId: Int? = null,
    val notificationSmallIconId: Int? = null,
    val notificationSkipBackwardIconId: Int? = null,
    val notificationSkipForwardIconId: Int? = null,
    val notificationStopIconId: Int? = null,
    val notificationFastForwardIconId: Int? = null,
    val notificationRewindActionIconId: Int? = null,
)

/**
 * The media session's playback-state actions for this config: next and previous appear when the
 * compact view shows them, fast-forward and rewind with their icons.
 */
fun AudioServiceConfig.toPlaybackStateConfig(): PlayerPlaybackStateNotificationConfig =
    PlayerPlaybackStateNotificationConfig(
        hasNextAndPreviousActions = hasNextActionInCompactView || hasPreviousActionInCompactView,
        hasFastForwardAction = hasFastForwardAction,
        hasRewindAction = hasRewindAction,
        notificationFastForwardIconId = notificationFastForwardIconId,
        notificationRewindActionIconId = notificationRewindActionIconId,
    )
