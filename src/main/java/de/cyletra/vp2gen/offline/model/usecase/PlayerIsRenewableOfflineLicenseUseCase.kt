package de.cyletra.vp2gen.offline.model.usecase

import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.offline.PlayerOfflineLicenseProvider
import de.cyletra.vp2gen.offline.model.DownloadsFlowProvider
import de.cyletra.vp2gen.offline.model.OfflineDownload

class PlayerIsRenewableOfflineLicenseUseCase(
    private val offlineLicenseProvider: PlayerOfflineLicenseProvider,
    private val videoConfigProvider: PlayerVideoConfigProvider,
    private val downloadsFlowProvider: DownloadsFlowProvider,
) {

    /**
     * Checks if the download of the current playing asset has a renewable license.
     *
     * @return false if there is no current playlist item with a content id or no matching download,
     * otherwise the result of [isRenewableLicense].
     */
    suspend fun isCurrentContentRenewableLicense(): Boolean {
        val playListItem = videoConfigProvider.getCurrentPlaylistItem() ?: return false
        val videoConfig = playListItem.videoConfig ?: return false
        val rrn = videoConfig.meta?.id ?: return false

        // No matching download counts as not renewable here.
        return isRenewableLicense(rrn) ?: false
    }

    /**
     * Checks if the download with the [id] has a renewable license.
     *
     * @param [id] the contentId of the download we want check.
     * @return true if the download manifest has license servers or the stored license of its first source has an origin server.
     * @return false if the download has progressive content, no source url or no stored license with an origin server.
     * @return null if the [DownloadsFlowProvider] has not returned a [OfflineDownload] for the [id]
     */
    suspend fun isRenewableLicense(id: String): Boolean? {
        val offlineDownload = downloadsFlowProvider.getDownload(id) ?: return null
        // Progressive content is never renewable, whatever its manifest holds.
        if (offlineDownload.isProgressiveContent) {
            return false
        }

        val manifest = offlineDownload.downloadManifest
        // Any license server in the manifest is enough, so no stored license is looked up.
        if (manifest.licenseServers.isNotEmpty()) {
            return true
        }

        val dashUrl = manifest.sources.firstOrNull()?.url ?: return false
        // Only the first source is checked. A stored license must have exactly that URL and a
        // non-null origin server.
        return offlineLicenseProvider.getLicenses().firstOrNull { it.url == dashUrl }?.originServer != null
    }
}
