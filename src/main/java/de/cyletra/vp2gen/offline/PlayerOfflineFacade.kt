/*
 * Adapts an OfflineManager and several license use cases to PlayerOfflineApi, converting internal
 * OfflineDownload entries into public PlayerOfflineDownload objects on the way out. Every suspend
 * method switches to ioDispatcher before calling the manager or a use case. The non-suspend
 * methods run on the caller's thread. Single lookups go through downloadsFlowProvider, while lists
 * and streams read offlineManager.downloadsFlow. The RRN callback is only stored and returned
 * here.
 */
package de.cyletra.vp2gen.offline

import de.cyletra.vp2gen.offline.model.DownloadProgress
import de.cyletra.vp2gen.offline.model.DownloadsFlowProvider
import de.cyletra.vp2gen.offline.model.OfflineDownload
import de.cyletra.vp2gen.offline.model.PlayerOfflineContent
import de.cyletra.vp2gen.offline.model.PlayerOfflineDownload
import de.cyletra.vp2gen.offline.model.PlayerOfflineRRNCallback
import de.cyletra.vp2gen.offline.model.usecase.PlayerIsRenewableOfflineLicenseUseCase
import de.cyletra.vp2gen.offline.model.usecase.PlayerOfflineDownloadToPublicUseCase
import de.cyletra.vp2gen.offline.model.usecase.PlayerRenewOfflineLicenseUseCase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * ioDispatcher defaults to Dispatchers.IO. Passing another dispatcher changes where every suspend
 * call and the mapped downloadsFlow run.
 */
internal class PlayerOfflineFacade(
    private val offlineManager: OfflineManager,
    private val downloadsFlowProvider: DownloadsFlowProvider,
    private val isRenewableOfflineLicenseUseCase: PlayerIsRenewableOfflineLicenseUseCase,
    private val renewOfflineLicenseUseCase: PlayerRenewOfflineLicenseUseCase,
    private val offlineDownloadToPublicUseCase: PlayerOfflineDownloadToPublicUseCase,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PlayerOfflineApi {

    /**
     * Null until setRRNCallback is first called. Each later call replaces the stored callback.
     */
    private var rrnCallback: PlayerOfflineRRNCallback? = null

    /**
     * Each access builds a new mapped flow. flowOn moves only the upstream mapping onto
     * ioDispatcher, and collectors still receive items in their own context.
     */
    override val downloadsFlow: Flow<List<PlayerOfflineDownload>>
        get() = offlineManager.downloadsFlow.map { offlineDownloads ->
            offlineDownloadToPublicUseCase.map(offlineDownloads)
        }.flowOn(ioDispatcher)

    override suspend fun isPaused(): Boolean = withContext(ioDispatcher) {
        offlineManager.isPaused
    }

    override val isPausedFlow: StateFlow<Boolean>
        get() = offlineManager.isPausedFlow

    override suspend fun addDownload(offlineContent: PlayerOfflineContent): Unit = withContext(ioDispatcher) {
        offlineManager.addDownload(offlineContent.toOfflineContent())
    }

    override suspend fun removeDownload(id: String): Unit = withContext(ioDispatcher) {
        offlineManager.removeDownload(id)
    }

    override suspend fun getDownload(id: String): PlayerOfflineDownload? = withContext(ioDispatcher) {
        // A missing id yields null instead of an error.
        downloadsFlowProvider.getDownload(id)?.let { offlineDownloadToPublicUseCase.toPlayerOfflineDownload(it) }
    }

    override suspend fun listDownloads(): List<PlayerOfflineDownload> = withContext(ioDispatcher) {
        // Reads the current value once, so the result is a snapshot and does not follow later
        // changes.
        offlineDownloadToPublicUseCase.map(offlineManager.downloadsFlow.value)
    }

    override suspend fun renewLicense(contentId: String): Unit = withContext(ioDispatcher) {
        // This nested withContext uses the same dispatcher, so it adds no thread switch. An
        // unknown contentId makes checkNotNull throw IllegalStateException before any renewal
        // starts.
        val offlineDownload = getDownload(contentId)
        checkNotNull(offlineDownload) {
            "Download for contentId $contentId does not exist."
        }
        renewOfflineLicenseUseCase.renewOfflineLicense(offlineDownload)
    }

    override suspend fun renewCurrentContentLicense(): Unit = withContext(ioDispatcher) {
        renewOfflineLicenseUseCase.renewCurrentOfflineContentLicense()
    }

    /**
     * Runs directly on the caller's thread, with no dispatcher switch.
     */
    override fun resumeDownloads() {
        offlineManager.resumeDownloads()
    }

    override fun pauseDownloads() {
        offlineManager.pauseDownloads()
    }

    override suspend fun clearDownloads(): Unit = withContext(ioDispatcher) {
        offlineManager.clearDownloads()
    }

    override suspend fun isRenewableLicense(contentId: String): Boolean = withContext(ioDispatcher) {
        // Comparing with true turns a null result, if the use case gives one, into false.
        isRenewableOfflineLicenseUseCase.isRenewableLicense(contentId) == true
    }

    override suspend fun isCurrentContentRenewableLicense(): Boolean = withContext(ioDispatcher) {
        isRenewableOfflineLicenseUseCase.isCurrentContentRenewableLicense()
    }

    override fun setRRNCallback(callback: PlayerOfflineRRNCallback) {
        this.rrnCallback = callback
    }

    fun getRRNCallback(): PlayerOfflineRRNCallback? {
        return rrnCallback
    }

    // New download entry with default progress
    private fun PlayerOfflineContent.toOfflineContent(): OfflineDownload {
        // Only id and downloadManifest come from the content. The last two positional arguments
        // are always null and false.
        return OfflineDownload(
            this.id,
            this.downloadManifest,
            DownloadProgress(),
            null,
            false
        )
    }
}
