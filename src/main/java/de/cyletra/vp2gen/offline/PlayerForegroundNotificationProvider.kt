/*
 * Contract for producing a foreground notification from resources and the current download list.
 */
package de.cyletra.vp2gen.offline

import android.app.Notification
import android.content.res.Resources

import com.google.android.exoplayer2.offline.Download

interface PlayerForegroundNotificationProvider {
    fun getForegroundNotification(
        resources: Resources,
        downloads: MutableList<Download>
    ): Notification
}
