/*
 * Runs ExoPlayer downloads as a foreground service. Koin supplies the DownloadManager through
 * OfflineManager and the progress notification through the foreground notification provider. On
 * creation and on every start command it first posts a placeholder notification under
 * FOREGROUND_NOTIFICATION_ID, reporting any failure instead of throwing. Scheduling uses
 * PlatformScheduler with JOB_ID from API 21 upward.
 */
package de.cyletra.vp2gen.offline

import android.app.Notification
import android.content.ComponentName
import android.content.Intent

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.util.Util

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.R
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent

import org.koin.core.component.inject

import timber.log.Timber

/**
 * DownloadService gets the notification id, the update interval in milliseconds (1000 by default),
 * the channel id, the channel name resource and 0 as the channel description resource; the
 * placeholder uses the same channel id.
 */
class CBCDownloadService(foregroundNotificationUpdateInterval: Long = 1000L) :
    DownloadService(
        FOREGROUND_NOTIFICATION_ID,
        foregroundNotificationUpdateInterval,
        "tvnow_download_channel",
        R.string.download_notification_channel_name,
        0,
    ),
    PlayerCoreContextAwareKoinComponent {

    /**
     * Koin inject resolves these lazily on first access, so the placeholder step in onCreate
     * resolves its builder before super.onCreate runs.
     */
    private val offlineManager: OfflineManager by inject()
    private val foregroundNotificationProvider: PlayerForegroundNotificationProvider by inject()
    private val dummyNotificationBuilder: PlayerDummyNotificationBuilder by inject()
    private val errorReportingProvider: PlayerErrorReportingProvider by inject()

    override fun onCreate() {
        // Enter the foreground right away with a placeholder notification
        startForegroundWithDummyNotification()
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Repeated on each start so the base class handles the intent with the service already in
        // the foreground.
        startForegroundWithDummyNotification()
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startForegroundWithDummyNotification() {
        // Any exception from building or startForeground goes to errorReportingProvider and the
        // service keeps running.
        runCatching {
            val builder = dummyNotificationBuilder
                .withChannelId("tvnow_download_channel")
            builder.withSmallIcon(android.R.drawable.stat_sys_download)
            startForeground(FOREGROUND_NOTIFICATION_ID, builder.build())
        }.onFailure {
            errorReportingProvider.report(it)
        }
    }

    override fun getDownloadManager(): DownloadManager = offlineManager.downloadManager

    /**
     * notMetRequirements is ignored; the notification depends only on resources and the current
     * downloads.
     */
    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int,
    ): Notification =
        foregroundNotificationProvider.getForegroundNotification(resources, downloads)

    /**
     * Below API 21 no scheduler is returned.
     */
    override fun getScheduler(): Scheduler? =
        if (Util.SDK_INT >= 21) {
            PlatformScheduler(this, JOB_ID)
        } else {
            null
        }

    override fun startService(service: Intent?): ComponentName? {
        Timber.d("CBCDownloadService started")
        return super.startService(service)
    }

    companion object {
        const val JOB_ID = 7331
        /**
         * Shared by the base class and the placeholder, so the real progress notification takes
         * the placeholder's place.
         */
        const val FOREGROUND_NOTIFICATION_ID = 1337
    }
}
