/*
 * Renews stored licenses for offline content, either for the player's current playlist item or for
 * a given download. It works out a manifest URL and a license server address, then passes them to
 * the license use case, which fetches and stores the license. All work runs on the injected
 * dispatcher, which is IO by default. Missing inputs end in an exception rather than a silent
 * skip.
 */
package de.cyletra.vp2gen.offline.model.usecase

import de.cyletra.vp2gen.OnLicenseRenewed
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.offline.PlayerOfflineLicenseProvider
import de.cyletra.vp2gen.offline.model.PlayerOfflineDownload
import de.cyletra.vp2gen.offline.model.PlayerOfflineException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class PlayerRenewOfflineLicenseUseCase(
    private val videoConfigProvider: PlayerVideoConfigProvider,
    private val eventManager: PluginEventManager,
    private val offlineLicenseProvider: PlayerOfflineLicenseProvider,
    private val offlineLicenseUseCase: PlayerOfflineLicenseUseCase,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * The returned Job is whatever fireEvent returns, because that call is the last expression of
     * the withContext block. The license is stored before OnLicenseRenewed is fired, so listeners
     * only hear of a renewal that has finished.
     */
    suspend fun renewCurrentOfflineContentLicense(): Job =
        withContext(ioDispatcher) {
            val currentPlaylistItem = videoConfigProvider.getCurrentPlaylistItem()
                ?: throw IllegalStateException("Missing current playlist item.")
            val manifestUrl = currentPlaylistItem.selectedManifest?.url
                ?: throw PlayerOfflineException.PlayerRenewCurrentLicenseMissingManifestException()
            val serverUrl = currentPlaylistItem.selectedLicenseServer?.download?.address
                ?: throw PlayerOfflineException.PlayerMissingLicenseServerException()
            offlineLicenseUseCase.fetchAndStoreLicense(currentPlaylistItem.videoConfig.meta.id, serverUrl, manifestUrl)
            eventManager.fireEvent(OnLicenseRenewed)
        }

    suspend fun renewOfflineLicense(download: PlayerOfflineDownload) {
        withContext(ioDispatcher) {
            val manifestUrl = download.downloadManifest.sources.firstOrNull()?.url
            // Server address fallback order: the renewable license's origin server, then the
            // origin server of the license the provider holds for the first source's manifest URL,
            // then the manifest's first license server.
            val serverUrl = download.renewableLicense?.originServer
                ?: manifestUrl?.let { offlineLicenseProvider.getLicense(it) }?.originServer
                ?: download.downloadManifest.licenseServers.firstOrNull()?.address

            checkPrerequirementsAndRenewLicense(manifestUrl, download.id, serverUrl)
        }
    }

    private suspend fun checkPrerequirementsAndRenewLicense(
        contentUrl: String?,
        contentId: String,
        licenseServerUrl: String?
    ) {
        withContext(ioDispatcher) {
            when {
                // If either URL is null, logInvalidArguments throws
                // PlayerLicenseRenewFailedException naming which one is missing, so no fetch is
                // attempted.
                licenseServerUrl == null || contentUrl == null -> logInvalidArguments(licenseServerUrl, contentUrl)
                else -> offlineLicenseUseCase.fetchAndStoreLicense(contentId, licenseServerUrl, contentUrl)
            }
        }
    }

    // Reports the missing arguments by throwing.
    private fun logInvalidArguments(serverUrl: String?, manifestUrl: String?) {
        throw PlayerOfflineException.PlayerLicenseRenewFailedException(
            buildString {
                append("PlayerRenewOfflineLicenseUseCase can not renew license ")
                if (serverUrl == null) append("server is null ")
                if (manifestUrl == null) append("manifestUrl is null ")
            }
        )
    }
}
