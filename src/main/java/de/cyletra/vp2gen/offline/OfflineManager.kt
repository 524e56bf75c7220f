/*
 * Coordinates offline downloads by sitting between the download service, the download manager and
 * a flow of download models for the UI. addDownload prepares a DownloadHelper with this object as
 * its callback. onPrepared turns the content into a download request and sends it to the service.
 * The manager then reports progress through onDownloadChanged, which checks free disk space,
 * updates downloadsFlowProvider and fetches a DRM license when one is needed.
 * downloadsFlowProvider holds the download list, mutableIsPaused mirrors the manager's pause
 * state, and licenseFetchMutex makes license fetches run one at a time.
 */
package de.cyletra.vp2gen.offline

import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.net.Uri
import android.os.Build
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.gson.Gson
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.error.PlayerCoreError
import de.cyletra.vp2gen.exception.PlayerConfigNotInitializedException
import de.cyletra.vp2gen.offline.model.DownloadsFlowProvider
import de.cyletra.vp2gen.offline.model.OfflineDownload
import de.cyletra.vp2gen.offline.model.PlayerOfflineException
import de.cyletra.vp2gen.offline.model.usecase.PlayerExtractDownloadUseCase
import de.cyletra.vp2gen.offline.model.usecase.PlayerOfflineLicenseUseCase
import de.cyletra.vp2gen.util.OfflineUtils
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * Implements both the manager listener and the helper callback, so one instance receives prepare
 * results and state changes. Only downloadService and ioDispatcher have defaults; every other
 * dependency must be passed in.
 */
@Suppress("LongParameterList")
class OfflineManager(
    private val coroutineScope: CoroutineScope,
    private val gson: Gson,
    private val downloadTransformer: PlayerExtractDownloadUseCase,
    private val downloadHelperFactory: DownloadHelperFactory,
    private val downloadsFlowProvider: DownloadsFlowProvider,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val offlineLicenseProvider: PlayerOfflineLicenseProvider,
    private val offlineLicenseUseCase: PlayerOfflineLicenseUseCase,
    private val remoteConfigController: PlayerRemoteConfigProvider,
    private val context: Context,
    private val downloadService: DownloadServiceFacade = DownloadServiceFacade(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val playerOfflineDownloadCache: PlayerOfflineDownloadCache
) : DownloadManager.Listener, DownloadHelper.Callback {

    /**
     * Resolved from Koin on first access, which is normally the init coroutine below, so the
     * manager must be registered in Koin by then.
     */
    internal val downloadManager: DownloadManager by lazy {
        PlayerCoreKoinContext.koin.get()
    }

    /**
     * Every read delegates to the provider, so the flow object belongs to the provider and this
     * class only forwards it.
     */
    val downloadsFlow: StateFlow<List<OfflineDownload>> get() = downloadsFlowProvider.downloadsFlow

    /**
     * Starts as true and is corrected only when updateIsPaused runs, so until then it can differ
     * from isPaused, which reads the manager directly on every call.
     */
    private val mutableIsPaused = MutableStateFlow(true)

    val isPausedFlow: StateFlow<Boolean> get() = mutableIsPaused
    val isPaused: Boolean get() = downloadManager.downloadsPaused

    /**
     * Mutex is not reentrant, so code already holding it, such as fetchLicense, must not try to
     * lock it again.
     */
    private val licenseFetchMutex = Mutex()

    init {
        // Syncs the pause state before loading the index, so the first emissions reflect disk
        // state. Only cancellation is caught here; any other exception goes to the scope's
        // handler.
        coroutineScope.launch {
            try {
                updateIsPaused()
                refreshDownloadFlow()
            } catch (ce: CancellationException) {
                Timber.d(ce)
            }
        }
    }

    // region DownloadManager.Listener implementation
    @Suppress("SwallowedException")
    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?
    ) {
        // The space check runs first, so throwing insufficient space skips the state update and
        // the license fetch. The catch block records the error instead.
        coroutineScope.launch(ioDispatcher) {
            try {
                checkDiscSpaceAvailable(download)
                downloadsFlowProvider.downloadStateChanged(download, finalException?.toOfflineError())
                fetchLicenseIfNeeded(download)
            } catch (e: Exception) {
                val offlineException = e
                // On failure the download is re-read from the index by id and stored with the
                // mapped error, so the UI still sees it.
                downloadsFlowProvider.updateDownload(
                    download.id(),
                    downloadManager.downloadIndex,
                    offlineException.toOfflineError()
                )
                // Running out of space is shown to the user as an error but is not sent to error
                // reporting.
                if (e !is PlayerOfflineException.PlayerOfflineInsufficientSpaceException) {
                    errorReportingProvider.report(offlineException)
                }
            }
        }
    }

    private fun checkDiscSpaceAvailable(download: Download) {
        // The check runs only while bytes are still arriving; queued, paused or finished downloads
        // are never checked.
        if (download.state == Download.STATE_DOWNLOADING) {
            checkFreeSpace(download)
        }
    }

    suspend fun fetchLicenseIfNeeded(download: Download) {
        // If multiple concurrent downloads finish at the same time, license fetching might happen
        // simultaneously and lead to race conditions. That's why this is locked
        // with a global mutex.
        licenseFetchMutex.withLock {
            val id = download.id()
            if (download.shouldFetchLicense()) {
                val contentId = download.request.uri.toString()

                val licenseKeySet = offlineLicenseProvider.getLicense(contentId)
                if (licenseKeySet == null) {
                    errorReportingProvider.leaveBreadcrumb(
                        "OfflineManager: Fetching License for $id"
                    )
                    fetchLicense(id, download)
                }
            }
        }
    }

    @Suppress("MagicNumber")
    private fun checkFreeSpace(download: Download) {
        val freeSpace: Long = OfflineUtils.getFreeSpace()
        val totalBytes = if (download.percentDownloaded > 0) {
            val percentage = 100f / download.percentDownloaded
            (percentage * download.bytesDownloaded.toFloat()).toLong()
        } else {
            -1L
        }

        val remainingBytes = totalBytes - download.bytesDownloaded
        if (remainingBytes > freeSpace &&
            totalBytes > -1
        ) {
            Timber.w("Insufficient free space: %s / %s", freeSpace, totalBytes)

            throw PlayerOfflineException.PlayerOfflineInsufficientSpaceException(
                freeBytes = freeSpace,
                bytesRequired = remainingBytes,
                movieSize = totalBytes
            )
        }
    }

    /**
     * Throws when the license server URL is missing or when the fetch fails. Inside
     * onDownloadChanged, both cases end up as a recorded download error.
     */
    suspend fun fetchLicense(contentId: String, download: Download) {
        /* try to get the stored download */
        val offlineDownload = downloadTransformer.extractOfflineDownload(download, null)

        /* a license server URL is required for licensing */
        val licenseServerUrl = offlineDownload.licenseServerUrl
        if (licenseServerUrl == null) {
            errorReportingProvider.leaveBreadcrumb("OfflineManager License parameters missing - skipping licensing")
            throw PlayerOfflineException.PlayerMissingLicenseServerException()
        }

        try {
            offlineLicenseUseCase.fetchAndStoreLicense(
                contentId = contentId,
                licenseServerUrl = licenseServerUrl,
                contentUrl = download.request.uri.toString()
            )
        } catch (ce: CancellationException) {
            // Cancellation is rethrown before the general catch, so the coroutine is not stopped
            // with a wrapped license error.
            throw ce
        } catch (throwable: Throwable) {
            // An unfinished download is given a nonzero stop reason between pausing and resuming.
            // The others resume, and this one stays stopped. A completed download is left as it
            // is.
            if (download.state != Download.STATE_COMPLETED) {
                pauseDownloads()
                stopDownloadLicenseFailed(contentId)
                resumeDownloads()
            }
            throw PlayerOfflineException.PlayerLicenseFetchFailedException(contentId, throwable)
        }
    }

    private fun stopDownloadLicenseFailed(contentId: String) {
        // The stop reason is sent through the service by id. 932 is only a nonzero marker defined
        // in this class.
        downloadService.sendSetStopReason(context, contentId, STOP_REASON_LICENSE_FAILED, false)
        Timber.d("OfflineManager Set LicenseFailed reason for %s", contentId)
    }
    // endregion

    // region DownloadHelper.Callback implementation
    override fun onPrepared(helper: DownloadHelper) {
        // The content model attached to the helper is serialized with Gson into the request's data
        // bytes, so it is stored with the download and can be read back later.
        val offlineDownload = helper.tag()

        val request = try {
            helper.getDownloadRequest(
                offlineDownload.id,
                gson.toJson(offlineDownload).toByteArray()
            )
        } finally {
            // Release happens even when building the request throws. In that case the exception
            // propagates and nothing is sent to the service.
            helper.release()
        }

        Timber.d("OfflineManager DownloadHelper prepared ${request.id}")

        downloadService.sendAddDownload(context, request, true)
    }

    @Suppress("TooGenericExceptionCaught", "SwallowedException", "ThrowsCount")
    override fun onPrepareError(helper: DownloadHelper, error: IOException) {
        // The code tries the built request first and falls back to the helper's content model for
        // the id and URL. The failure to read the request is reported only when that first attempt
        // throws.
        coroutineScope.launch {
            var requestId: String? = null
            var downloadUrl: String? = null
            /* the request is read first, the tag is the fallback */
            try {
                val downloadRequest = helper.getDownloadRequest(null)
                requestId = downloadRequest.id
                downloadUrl = downloadRequest.uri.toString()
            } catch (ce: CancellationException) {
                throw ce
            } catch (t: Throwable) {
                try {
                    val offlineDownload = helper.tag()

                    requestId = offlineDownload.id
                    downloadUrl = offlineDownload.downloadUrl
                } catch (t: Throwable) {
                    Timber.e(t)
                }

                errorReportingProvider.report(t)
            } finally {
                // Always releases the helper. The prepare failure is recorded only if an id was
                // found; if both lookups fail, the download's state in the flow is not updated.
                helper.release()
                val exception = PlayerOfflineException.PlayerPrepareDownloadFailedException(requestId, downloadUrl, error)

                requestId?.let { id ->
                    updateDownload(
                        id = id,
                        error = exception.toOfflineError()
                    )
                }
            }
        }
    }
    // endregion

    /**
     *  Tries to fetch the download manager download index from disk and emits the list
     *  via the downloadsFlow.
     **/
    @Suppress("TooGenericExceptionCaught")
    suspend fun refreshDownloadFlow(): List<Download> {
        // Reads the whole index on the IO dispatcher. The loop stops early if the coroutine is
        // cancelled, and `use` closes the cursor either way.
        return withContext(ioDispatcher) {
            var downloads = mutableListOf<Download>()
            downloadManager.downloadIndex.getDownloads().use {
                while (isActive && it.moveToNext()) {
                    downloads.add(it.download)
                }
            }

            Timber.d("OfflineManager has ${downloads.size} download.")

            // The provider gets the raw downloads and returns its mapped models, which are logged.
            // The caller receives the raw Download list.
            downloadsFlowProvider.setDownloadFlow(downloads).also(::printDownloads)
            downloads
        }
    }

    /**
     * Runs without waiting: progress first, then the pause state, then the remote limits, which
     * are applied again on every update.
     */
    fun update(downloads: List<Download>) {
        coroutineScope.launch {
            updateDownloadProgress(downloads)
            updateIsPaused()
            updateDownloadManagerConfig()
        }
    }

    @Suppress("SwallowedException")
    private suspend fun updateDownloadManagerConfig() {
        try {
            // Before a remote config exists this logs a warning and leaves the manager's current
            // parallelism and retry settings in place.
            remoteConfigController.getRemoteConfig().offline.run {
                downloadManager.maxParallelDownloads = parallelDownloads
                downloadManager.minRetryCount = minRetryCount
            }
        } catch (e: PlayerConfigNotInitializedException) {
            Timber.w(
                "OfflineManager::updateDownloadManagerConfig Could not get PlayerConfig. This should happen if a download operation is fired before a content is consumed," +
                    "in a fresh installed app only.",
                e
            )
        }
    }

    private suspend fun updateIsPaused() {
        val isPaused = isPaused

        // Emits only when the manager's value differs from the mirrored one.
        if (mutableIsPaused.value != isPaused) {
            mutableIsPaused.emit(isPaused)
        }
    }

    suspend fun updateDownloadProgress(currentDownloads: List<Download>) {
        withContext(ioDispatcher) {
            downloadsFlowProvider.updateCurrentDownloads(currentDownloads, downloadManager.downloadIndex).also {
                printDownloads(it)
            }
        }
    }

    fun resumeDownloads() {
        Timber.d("OfflineManager Resuming downloads")
        downloadService.sendResumeDownloads(context, true)
    }

    fun pauseDownloads() {
        Timber.d("OfflineManager pausing downloads.")
        downloadService.sendPauseDownloads(context, true)
    }

    /**
     * @param id content Id
     */

    suspend fun removeDownload(id: String) {
        // For a download with isMigrated set and a downloadUrl, the manager knows it by that URL
        // rather than by the content id, so the URL becomes the key to remove.
        var contentId = id

        val download = downloadsFlowProvider.getDownload(contentId)

        if (download?.isMigrated == true && download.downloadUrl != null) {
            contentId = download.downloadUrl ?: id

            // it is an existing download, so remove it from the download manager
        }

        try {
            downloadService.sendRemoveDownload(
                context,
                contentId,
                true
            )
        } catch (e: ForegroundServiceStartNotAllowedException) {
            // If the service may not start in the foreground, API 31 and later remove the download
            // straight from the manager; older versions rethrow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                downloadManager.removeDownload(contentId)
            } else {
                throw e
            }
        }

        // Licenses are removed by each manifest source URL, whichever removal path was taken. If
        // the download is not in the flow, no licenses are removed.
        download
            ?.downloadManifest
            ?.sources
            ?.forEach {
                offlineLicenseProvider.removeLicense(it.url)
            }

        Timber.d("OfflineManager removeDownload $contentId")
    }

    suspend fun clearDownloads() {
        // Sends the remove-all command first, then clears every stored license.
        downloadService.sendRemoveAllDownloads(context, true)

        offlineLicenseProvider.clearLicenses()
        Timber.d("All downloads canceled")
    }

    suspend fun addDownload(content: OfflineDownload) {
        // prepare only starts preparation, and the result arrives later in onPrepared or
        // onPrepareError. The content is added to the flow straight away, before the request
        // reaches the service.
        withContext(ioDispatcher) {
            val downloadHelper = downloadHelperFactory.createDownloadHelper(content)
            try {
                Timber.d("OfflineManager Download added: %s", content.id)

                downloadHelper.prepare(this@OfflineManager)
            } catch (e: Exception) {
                errorReportingProvider.report(
                    PlayerOfflineException.DownloadHelperException(e.message),
                    "downloadHelper.prepare ${content.id}"
                )
                // Rethrowing skips addDownloadToFlow, so content whose preparation could not start
                // never shows up in the flow.
                throw e
            }
            downloadsFlowProvider.addDownloadToFlow(content)
        }
    }

    private suspend fun updateDownload(id: String, error: PlayerCoreError.OfflineError?) {
        downloadsFlowProvider.updateDownload(id, downloadManager.downloadIndex, error)
    }

    @Suppress("UnsafeCast")
    private fun getCacheKey(contentUri: Uri): String {
        // Builds the key with the cache key factory of a CacheDataSource.Factory set to the
        // offline cache, for a DataSpec made only from the URI.
        return CacheDataSource.Factory()
            .setCache(playerOfflineDownloadCache)
            .cacheKeyFactory
            .buildCacheKey(DataSpec(contentUri)).apply { Timber.d("OfflineManager: Got content key $this") }
    }

    suspend fun checkCache(uri: Uri, length: Long): Boolean {
        return withContext(Dispatchers.IO) {
            val key = getCacheKey(uri)

            // Asks the cache for a span covering bytes 0 to length. A null result, meaning the
            // range is busy, counts as not cached.
            val span = async {
                playerOfflineDownloadCache.startReadWriteNonBlocking(key, 0, length)
            }.await()

            val isAlreadyCached = span?.isCached ?: false

            // A span that is not cached is a hole that holds the cache's write lock, so it must be
            // released here or later writes to that key would block.
            if (span != null && isAlreadyCached.not()) {
                playerOfflineDownloadCache.releaseHoleSpan(span)
            }

            isAlreadyCached
        }
    }

    private fun printDownloads(downloads: List<OfflineDownload>) {
        Timber.d("OfflineManager has %s downloads: %s", downloads.size, downloads.map { it.id })
    }

    /**
     * Space and license exceptions get their own error types, and any other throwable becomes a
     * generic offline error.
     */
    internal fun Throwable.toOfflineError(): PlayerCoreError.OfflineError {
        return when (this) {
            is PlayerOfflineException.PlayerOfflineInsufficientSpaceException -> {
                PlayerCoreError.OfflineError.InsufficientSpaceError(this)
            }
            is PlayerOfflineException.PlayerOfflineLicenseException -> {
                PlayerCoreError.OfflineError.OfflineLicenseError(this)
            }
            else -> {
                PlayerCoreError.OfflineError.GenericOfflineError(this)
            }
        }
    }

    companion object {
        const val DOWNLOAD_NOTIFICATION_CHANNEL_ID = "tvnow_download_channel"

        /**
         * Used as the stop reason for downloads whose license fetch failed, through
         * stopDownloadLicenseFailed.
         */
        const val STOP_REASON_LICENSE_FAILED: Int = 932
    }
}
