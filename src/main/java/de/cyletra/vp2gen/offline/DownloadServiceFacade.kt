/*
 * Wraps ExoPlayer's static DownloadService send calls so that every command is addressed to
 * CBCDownloadService. Each method forwards its arguments unchanged and returns what the library
 * call returns. The foreground flag is passed through, and it tells the library whether to start
 * the service in the foreground.
 */
package de.cyletra.vp2gen.offline

import android.content.Context

import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService

/**
 * Helper class for calling the download service with the correct service class
 */
class DownloadServiceFacade {

    /**
     * The stop reason is stored on the download with the given id. ExoPlayer treats a nonzero
     * reason as stopped and zero as free to run.
     */
    fun sendSetStopReason(context: Context, id: String, stopReason: Int, foreground: Boolean) =
        DownloadService.sendSetStopReason(context, CBCDownloadService::class.java, id, stopReason, foreground)

    fun sendAddDownload(context: Context, downloadRequest: DownloadRequest, foreground: Boolean) =
        DownloadService.sendAddDownload(context, CBCDownloadService::class.java, downloadRequest, foreground)

    fun sendRemoveAllDownloads(context: Context, foreground: Boolean) =
        DownloadService.sendRemoveAllDownloads(context, CBCDownloadService::class.java, foreground)

    fun sendRemoveDownload(context: Context, id: String, foreground: Boolean) =
        DownloadService.sendRemoveDownload(context, CBCDownloadService::class.java, id, foreground)

    fun sendPauseDownloads(context: Context, foreground: Boolean) =
        DownloadService.sendPauseDownloads(context, CBCDownloadService::class.java, foreground)

    fun sendResumeDownloads(context: Context, foreground: Boolean) =
        DownloadService.sendResumeDownloads(context, CBCDownloadService::class.java, foreground)
}
