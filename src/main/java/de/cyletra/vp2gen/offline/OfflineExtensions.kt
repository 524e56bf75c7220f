/*
 * Extension helpers that turn ExoPlayer Download and DownloadHelper objects into the module's
 * offline models: state enums, state names, progress snapshots, request ids and the
 * OfflineDownload tag. They also decide whether a download needs a license and whether one should
 * be fetched now.
 */
package de.cyletra.vp2gen.offline

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadHelper

import de.cyletra.vp2gen.extension.toContentType
import de.cyletra.vp2gen.offline.model.DownloadProgress
import de.cyletra.vp2gen.offline.model.DownloadProgress.DownloadState
import de.cyletra.vp2gen.offline.model.OfflineDownload

internal fun Download.mapDownloadState(): DownloadState = when (state) {
    Download.STATE_STOPPED -> DownloadState.STOPPED
    Download.STATE_DOWNLOADING -> DownloadState.DOWNLOADING
    Download.STATE_REMOVING -> DownloadState.REMOVING
    Download.STATE_FAILED -> DownloadState.FAILED
    Download.STATE_COMPLETED -> DownloadState.DONE
    Download.STATE_QUEUED -> DownloadState.WAITING
    Download.STATE_RESTARTING -> DownloadState.RESTARTING
    else -> DownloadState.UNKNOWN
}

/**
 * Unlisted codes keep their number in the text, so state 9 gives "UNKNOWN_STATE(9)".
 */
internal fun Download.stateString(): String = when (state) {
    Download.STATE_STOPPED -> "STOPPED"
    Download.STATE_DOWNLOADING -> "DOWNLOADING"
    Download.STATE_REMOVING -> "REMOVING"
    Download.STATE_FAILED -> "FAILED"
    Download.STATE_COMPLETED -> "COMPLETED"
    Download.STATE_QUEUED -> "QUEUED"
    Download.STATE_RESTARTING -> "RESTARTING"
    else -> "UNKNOWN_STATE($state)"
}

internal fun Download.downloadProgress(): DownloadProgress {
    // percentDownloaded runs from 0 to 100 and is negative when unknown. A negative value becomes
    // 0, otherwise it is scaled to a fraction, so 42.5 becomes 0.425.
    val progressFraction = (if (percentDownloaded < 0f) 0f else percentDownloaded / 100)
    return DownloadProgress(
        state = mapDownloadState(),
        percentage = progressFraction,
        bytesDownloaded = bytesDownloaded
    )
}

internal fun Download.id(): String {
    return this.request.id
}

internal fun DownloadHelper.tag(): OfflineDownload {
    // Reads the private localConfiguration field by reflection. This throws if the field does not
    // exist, and the casts throw if the tag is not an OfflineDownload.
    val field = this.javaClass.getDeclaredField("localConfiguration")
    field.isAccessible = true
    return field.get(this).let { (it as MediaItem.LocalConfiguration).tag } as OfflineDownload
}

/**
 * Any URI whose inferred type is not CONTENT_TYPE_OTHER, such as DASH, counts as needing a
 * license.
 */
internal fun Download.needsLicense(): Boolean =
    request.uri.toContentType() != C.CONTENT_TYPE_OTHER

internal fun Download.shouldFetchLicense(): Boolean {
    if (!needsLicense())
        return false

    // we only need to fetch a license for downloads that contain some downloaded content
    return state == Download.STATE_COMPLETED || state == Download.STATE_DOWNLOADING
}
