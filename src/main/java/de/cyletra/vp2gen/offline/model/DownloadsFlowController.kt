/*
 * Keeps an in-memory map of offline downloads, keyed by id, and publishes a snapshot of its values
 * through a StateFlow after each change. Each public method first turns ExoPlayer Download records
 * into OfflineDownload values through the extract use case, then writes the results into the map
 * under a Mutex and emits. When an entry is rebuilt, it keeps its previously stored error unless
 * the caller passes a new one. Extraction failures are reported and the entry is dropped, but
 * coroutine cancellation is rethrown.
 */
package de.cyletra.vp2gen.offline.model

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadIndex

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.error.PlayerCoreError.OfflineError
import de.cyletra.vp2gen.offline.id
import de.cyletra.vp2gen.offline.model.DownloadProgress.DownloadState
import de.cyletra.vp2gen.offline.model.usecase.PlayerExtractDownloadUseCase

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class DownloadsFlowController(
    private val extractDownloadUseCase: PlayerExtractDownloadUseCase,
    private val errorReportingProvider: PlayerErrorReportingProvider,
) : DownloadsFlowProvider {
    /**
     * Serializes map writes and emissions so a snapshot never shows a half-applied batch.
     */
    private val downloadsMutex = Mutex()

    private val downloadMap = mutableMapOf<String, OfflineDownload>()

    private val _downloadsFlow = MutableStateFlow<List<OfflineDownload>>(emptyList())

    override val downloadsFlow: StateFlow<List<OfflineDownload>>
        get() = _downloadsFlow

    override suspend fun addDownloadToFlow(newContent: OfflineDownload) {
        downloadsMutex.withLock {
            downloadMap[newContent.id] = newContent
            emitFlowValues()
        }
    }

    /**
     * Extraction runs outside the lock. Downloads that fail to extract are left out of both the
     * map and the returned list, and map entries missing from the input are kept.
     */
    override suspend fun setDownloadFlow(downloads: List<Download>): List<OfflineDownload> {
        val newDownloads = downloads.mapNotNull { download ->
            try {
                extractDownloadUseCase.extractOfflineDownload(
                    download = download,
                    error = downloadMap[download.id()]?.error,
                )
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (throwable: Throwable) {
                errorReportingProvider.report(throwable = throwable)
                null
            }
        }

        downloadsMutex.withLock {
            newDownloads.forEach { download ->
                downloadMap[download.id] = download
            }
            emitFlowValues()
            return newDownloads
        }
    }

    /**
     * Returns every entry in the map, not only the current downloads. For example, with a map of A
     * (FAILED) and B (DOWNLOADING) and current downloads [C], A is re-read from the index and the
     * result is A, B, C. If the index no longer has A, the result is B, C.
     */
    override suspend fun updateCurrentDownloads(
        currentDownloads: List<Download>,
        downloadIndex: DownloadIndex,
    ): List<OfflineDownload> {
        val list = currentDownloads
            .mapNotNull { download ->
                try {
                    extractDownloadUseCase.extractOfflineDownload(
                        download = download,
                        error = downloadMap[download.id()]?.error,
                    )
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (throwable: Throwable) {
                    errorReportingProvider.report(throwable = throwable)
                    null
                }
            }
            .toMutableList()

        downloadsMutex.withLock {
            // Failed or removing entries that are no longer among the current downloads are re-read from the index
            val failedOrRemovedDownloads = downloadMap
                .filter { isFailedOrRemoved(it) }
                .filterNot { downloadMapEntry ->
                    list.any { it.id == downloadMapEntry.key }
                }

            failedOrRemovedDownloads.forEach { failedOrRemovedDownloadsEntry ->
                val offlineDownload = getOfflineDownload(
                    downloadIndex = downloadIndex,
                    key = failedOrRemovedDownloadsEntry.key,
                    existingError = failedOrRemovedDownloadsEntry.value.error,
                )
                // A null result means the index has no such download or extraction failed, and in
                // both cases the stale entry is dropped.
                if (offlineDownload != null) {
                    val foundIndex = list.indexOfFirst { it.id == offlineDownload.id }
                    if (foundIndex >= 0) {
                        // An entry re-read from the index replaces the one extracted from the
                        // current list, since it was read later.
                        list[foundIndex] = offlineDownload
                    } else {
                        list.add(offlineDownload)
                    }
                } else {
                    downloadMap.remove(failedOrRemovedDownloadsEntry.key)
                }
            }

            list.forEach { currentDownload ->
                downloadMap[currentDownload.id] = currentDownload
            }
            emitFlowValues()

            return downloadMap.values.toList()
        }
    }

    /**
     * A non-null error argument takes precedence over the error already stored for this id.
     */
    override suspend fun updateDownload(
        id: String,
        downloadIndex: DownloadIndex,
        error: OfflineError?
    ) {
        downloadsMutex.withLock {
            val offlineDownload = getOfflineDownload(
                downloadIndex = downloadIndex,
                key = id,
                existingError = error ?: downloadMap[id]?.error
            )
            if (offlineDownload == null) {
                downloadMap.remove(id)
            } else {
                downloadMap[id] = offlineDownload
            }
            emitFlowValues()
        }
    }

    /**
     * Reads the map directly without suspending and returns null for unknown ids.
     */
    override fun getDownload(id: String): OfflineDownload? {
        return downloadMap[id]
    }

    /**
     * Unlike the batch methods, an extraction failure here is not caught and propagates to the
     * caller.
     */
    override suspend fun downloadStateChanged(download: Download, error: OfflineError?): OfflineDownload? {
        val offlineDownload = extractDownloadUseCase.extractOfflineDownload(
            download = download,
            error = error ?: downloadMap[download.id()]?.error,
        )
        downloadsMutex.withLock {
            downloadMap[offlineDownload.id] = offlineDownload
            emitFlowValues()
        }
        return offlineDownload
    }

    override suspend fun clearError(id: String) {
        downloadsMutex.withLock {
            val download = downloadMap[id]
            // Emits only when an error was actually cleared, so unknown ids and error-free entries
            // cause no emission.
            if (download?.error != null) {
                downloadMap[id] = download.copy(error = null)
                emitFlowValues()
            }
        }
    }

    /**
     * Selects entries whose last known state is FAILED or REMOVING, the states that
     * updateCurrentDownloads re-reads from the index.
     */
    private fun isFailedOrRemoved(it: Map.Entry<String, OfflineDownload>) = it.value.progress.state == DownloadState.FAILED ||
            it.value.progress.state == DownloadState.REMOVING

    private suspend fun getOfflineDownload(downloadIndex: DownloadIndex, key: String, existingError: OfflineError?): OfflineDownload? {
        // runCatching also catches CancellationException, so the failure handler rethrows it to
        // keep cancellation working.
        return runCatching {
            downloadIndex.getDownload(key)?.let {
                extractDownloadUseCase.extractOfflineDownload(
                    download = it,
                    error = existingError ?: downloadMap[key]?.error,
                )
            }
        }.onFailure { throwable ->
            if (throwable is CancellationException) throw throwable
            errorReportingProvider.report(throwable)
        }.getOrNull()
    }

    private suspend fun emitFlowValues() {
        // Copying the values gives collectors a list that later map writes cannot change.
        // StateFlow skips values equal to the current one, so an unchanged snapshot reaches no
        // collector.
        _downloadsFlow.emit(downloadMap.values.toList())
    }
}
