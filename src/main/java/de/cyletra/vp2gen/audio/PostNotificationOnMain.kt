/*
 * Promotes the service to the foreground after switching to the service's main dispatcher.
 */
package de.cyletra.vp2gen.audio

import android.app.Notification

import kotlinx.coroutines.withContext

internal suspend fun PlayerAudioService.postNotificationOnMain(notificationId: Int, notification: Notification) {
    withContext(mainDispatcher) {
        startForeground(notificationId, notification)
    }
}
