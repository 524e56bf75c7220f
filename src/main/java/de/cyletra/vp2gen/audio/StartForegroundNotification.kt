/*
 * Promotes the service to the foreground on the calling thread, with no dispatcher switch.
 */
package de.cyletra.vp2gen.audio

import android.app.Notification

internal fun PlayerAudioService.startForegroundNotification(notificationId: Int, notification: Notification) {
    startForeground(notificationId, notification)
}
