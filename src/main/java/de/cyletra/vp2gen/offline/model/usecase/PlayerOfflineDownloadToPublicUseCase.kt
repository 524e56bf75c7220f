/*
 * Turns stored offline downloads into player-facing records by pairing each with a renewable
 * license and working out whether it can play and whether its cached data is present. Both public
 * methods switch to the IO dispatcher, fetch the full license list from the provider, and pass
 * each download through findLicenseAndMap. That method calls isPlayable and isCacheAvailable, and
 * the cache check goes to the offline manager only for finished downloads.
 */
package de.cyletra.vp2gen.offline.model.usecase

import android.net.Uri
import de.cyletra.vp2gen.offline.OfflineManager
import de.cyletra.vp2gen.offline.PlayerOfflineLicenseProvider
import de.cyletra.vp2gen.offline.model.DownloadProgress
import de.cyletra.vp2gen.offline.model.OfflineDownload
import de.cyletra.vp2gen.offline.model.PlayerOfflineDownload
import de.cyletra.vp2gen.offline.model.RenewableLicense
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Public version of the business logic to map [OfflineDownload] to [PlayerOfflineDownload]
 */

class PlayerOfflineDownloadToPublicUseCase(
    private val licenseProvider: PlayerOfflineLicenseProvider,
    private val offlineManager: OfflineManager,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * Maps a list of [OfflineDownload] to a list of [PlayerOfflineDownload] by finding corresponding [RenewableLicense]
     *
     * @param list The list of [OfflineDownload] to map.
     * @return The list of [PlayerOfflineDownload] with corresponding [RenewableLicense] found.
     */

    suspend fun map(list: List<OfflineDownload>): List<PlayerOfflineDownload> = withContext(ioDispatcher) {
        // The license list is fetched once per call and shared by every item, so mapping n
        // downloads costs one provider lookup, not n.
        val licenses = licenseProvider.getLicenses()
        return@withContext list.map {
            findLicenseAndMap(it, licenses)
        }
    }

    /**
     * Maps a single [OfflineDownload] to a [PlayerOfflineDownload] by finding corresponding [RenewableLicense]
     *
     * @param offlineDownload The [OfflineDownload] to map.
     * @return The [PlayerOfflineDownload] with corresponding [RenewableLicense] found.
     */

    suspend fun toPlayerOfflineDownload(offlineDownload: OfflineDownload) = withContext(ioDispatcher) {
        val licenses = licenseProvider.getLicenses()
        return@withContext findLicenseAndMap(offlineDownload, licenses)
    }

    private suspend fun findLicenseAndMap(
        offlineDownload: OfflineDownload,
        licenses: List<RenewableLicense>
    ): PlayerOfflineDownload {
        val downloadUrl = offlineDownload.downloadUrl
        // The first license whose id matches, or whose url matches the download URL, wins; the
        // null check means a download without a URL can match by id only.
        val license = licenses.firstOrNull {
            (it.id == offlineDownload.id) || ((downloadUrl != null) && (it.url == downloadUrl))
        }
        val isPlayable = isPlayable(offlineDownload, license)
        // The length passed to the cache check is the bytes downloaded so far, taken from the
        // download's progress.
        val isCacheAvailable = isCacheAvailable(
            offlineDownload = offlineDownload,
            downloadURL = downloadUrl.orEmpty(),
            length = offlineDownload.progress.bytesDownloaded
        )
        // The matched license is attached even when it is invalid, and isPlayable decides whether
        // it counts; needsLicense is true only for non-progressive content.
        return PlayerOfflineDownload(
            id = offlineDownload.id,
            downloadManifest = offlineDownload.downloadManifest,
            progress = offlineDownload.progress,
            isPlayable = isPlayable,
            needsLicense = !offlineDownload.isProgressiveContent,
            renewableLicense = license,
            isCacheAvailable = isCacheAvailable,
            error = offlineDownload.error
        )
    }

    private suspend fun isCacheAvailable(
        offlineDownload: OfflineDownload,
        downloadURL: String,
        length: Long
    ): Boolean {
        // Downloads not in the DONE state report false without querying the offline manager.
        return if (offlineDownload.progress.state == DownloadProgress.DownloadState.DONE) {
            val uri = Uri.parse(downloadURL)
            offlineManager.checkCache(uri, length)
        } else false
    }

    /**
     * A DONE download plays with a valid license, or when it is progressive and has no matched
     * license. So a DONE progressive item with license null gives true, a DONE non-progressive
     * item with license null gives false, and a progressive item with an invalid license gives
     * false.
     */
    private fun isPlayable(offlineDownload: OfflineDownload, license: RenewableLicense?): Boolean = (
        (offlineDownload.progress.state == DownloadProgress.DownloadState.DONE) &&
            ((license?.isValid() == true) || (offlineDownload.isProgressiveContent && license == null))
        )
}
