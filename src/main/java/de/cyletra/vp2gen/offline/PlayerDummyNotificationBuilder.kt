package de.cyletra.vp2gen.offline

import android.app.Notification
import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat

import com.google.android.exoplayer2.util.NotificationUtil

import de.cyletra.vp2gen.R

/**
 * Helper class to create a dummy notification.
 *
 * @param context The [Context] of the application.
 */
internal class PlayerDummyNotificationBuilder(private val context: Context) {
    /**
     * These defaults apply when the matching with setter is never called.
     */
    private var channelId = "tvnow_download_channel"
    private var channelNameResourceId = R.string.download_notification_channel_name
    /**
     * 0 means the channel has no description.
     */
    private var channelDescriptionResourceId = 0
    /**
     * null means no small icon is set on the notification.
     */
    private var smallIcon: Int? = null

    /**
     * Sets the notification channel id.
     *
     * See also [NotificationCompat.Builder.NotificationCompat.Builder].
     *
     * @param notificationChannelId The channel id that identifies the channel to send notifications to.
     * @return This builder.
     */
    fun withChannelId(notificationChannelId: String): PlayerDummyNotificationBuilder {
        channelId = notificationChannelId
        return this
    }

    /**
     * Sets the resource id of the notification small icon.
     *
     * See also [NotificationCompat.Builder.setSmallIcon].
     *
     * @param icon The resource id of the small icon.
     * @return This builder.
     */
    fun withSmallIcon(@DrawableRes icon: Int): PlayerDummyNotificationBuilder {
        smallIcon = icon
        return this
    }

    /**
     * Sets the name of the notification channel.
     *
     * @see NotificationUtil.createNotificationChannel
     * @param nameResourceId: view [NotificationUtil.createNotificationChannel]
     * @return This builder.
     */
    fun withName(@StringRes nameResourceId: Int): PlayerDummyNotificationBuilder {
        channelNameResourceId = nameResourceId
        return this
    }

    /**
     * Sets the description of the notification channel.
     *
     * @see NotificationUtil.createNotificationChannel
     * @param descriptionResourceId: view [NotificationUtil.createNotificationChannel]
     * @return This builder.
     */
    fun withDescription(@StringRes descriptionResourceId: Int): PlayerDummyNotificationBuilder {
        channelDescriptionResourceId = descriptionResourceId
        return this
    }

    /**
     * Build a dummy notification.
     *
     * @return The dummy notification.
     */
    fun build(): Notification {
        // The channel must exist before posting on API 26 and later. NotificationUtil does nothing
        // on older versions.
        NotificationUtil.createNotificationChannel(
            context,
            channelId,
            channelNameResourceId,
            channelDescriptionResourceId,
            NotificationUtil.IMPORTANCE_LOW
        )
        // Ongoing with minimum priority, so the user cannot swipe it away and it ranks below other
        // notifications.
        val builder = NotificationCompat.Builder(context, channelId)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
        // Without withSmallIcon no icon is set, and Android refuses to post a notification that
        // has no small icon.
        if (smallIcon != null) {
            builder.setSmallIcon(smallIcon!!)
        }
        return builder.build()
    }
}
