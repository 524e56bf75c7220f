/*
 * Declares how offline downloads are published as a StateFlow of OfflineDownload lists and kept in
 * step with ExoPlayer Download records, a DownloadIndex and per-download offline errors.
 */
package de.cyletra.vp2gen.offline.model

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadIndex
import de.cyletra.vp2gen.error.PlayerCoreError
import kotlinx.coroutines.flow.StateFlow

interface DownloadsFlowProvider {

    fun getDownload(id: String): OfflineDownload?

    val downloadsFlow: StateFlow<List<OfflineDownload>>

    suspend fun setDownloadFlow(downloads: List<Download>): List<OfflineDownload>

    /**
     * Takes the changed ExoPlayer Download with an optional OfflineError and may return null, so
     * callers must handle a missing entry.
     */
    suspend fun downloadStateChanged(download: Download, error: PlayerCoreError.OfflineError?): OfflineDownload?

    suspend fun updateCurrentDownloads(currentDownloads: List<Download>, downloadIndex: DownloadIndex): List<OfflineDownload>

    suspend fun updateDownload(id: String, downloadIndex: DownloadIndex, error: PlayerCoreError.OfflineError?)

    suspend fun addDownloadToFlow(newContent: OfflineDownload)

    suspend fun clearError(id: String)
}
