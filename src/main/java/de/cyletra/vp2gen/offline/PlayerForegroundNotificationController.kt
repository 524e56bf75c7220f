/*
 * Builds the foreground notification for the player's download service. Each call logs a short
 * summary of the download list, passes the list to the offline manager, and then picks a status
 * message. It hands the message and the downloads to the library's notification helper. Downloads
 * being deleted take priority over active ones in the message, and with neither the message is
 * null.
 */
package de.cyletra.vp2gen.offline

import android.app.Notification
import android.content.Context
import android.content.res.Resources

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.ui.DownloadNotificationHelper

import de.cyletra.vp2gen.R

import timber.log.Timber

class PlayerForegroundNotificationController(
    private val context: Context,
    private val offlineManager: OfflineManager
) : PlayerForegroundNotificationProvider {
    override fun getForegroundNotification(
        resources: Resources,
        downloads: MutableList<Download>
    ): Notification {
        Timber.d(
            "ExoPlayer DownloadService has %s downloads: %s",
            downloads.size,
            downloads.toShortStringRepresentation()
        )
        // The full, unfiltered list is forwarded on every notification request.
        offlineManager.update(downloads)

        // Restarting downloads count as active along with those currently downloading.
        val activeDwons = downloads.filter { it.state == Download.STATE_DOWNLOADING || it.state == Download.STATE_RESTARTING }
        val deleting = downloads.filter { it.state == Download.STATE_REMOVING }
        // Removal wins: with one deleting and three downloading, the text uses the deleting plural
        // with count 1. The count is passed twice, once to select the plural form and once as the
        // format argument.
        val msg = if (deleting.isNotEmpty()) {
            resources.getQuantityString(
                R.plurals.content_deleting,
                deleting.size,
                deleting.size
            )
        } else if (activeDwons.isNotEmpty()) {
            resources.getQuantityString(R.plurals.content_download, activeDwons.size, activeDwons.size)
        } else null

        // A new helper is created on each call with a fixed channel id, and it receives the whole
        // download list to build the progress display.
        return DownloadNotificationHelper(
            context, "tvnow_download_channel"
        )
            .buildProgressNotification(
                context,
                android.R.drawable.stat_sys_download,
                null,
                msg,
                downloads
            )
    }

    /**
     * Formats each download as (state,percent), joined by commas inside brackets, e.g.
     * "[(state,40.0),(state,12.5)]".
     */
    private fun List<Download>.toShortStringRepresentation(): String {
        val builder = StringBuilder()
        if (isEmpty()) {
            return "[]"
        }

        val representations = map { "(${it.stateString()},${it.percentDownloaded})" }
        representations.forEachIndexed { index, item ->
            if (index == 0) {
                builder.append("[$item")
            } else {
                builder.append(",$item")
            }

            // The closing bracket is appended after the last item, and the early return above
            // handles the empty list, which would otherwise give an empty string.
            if (index + 1 >= size) {
                builder.append("]")
            }
        }

        return builder.toString()
    }
}
