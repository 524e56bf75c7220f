package de.cyletra.vp2gen.offline.model.usecase

import com.google.android.exoplayer2.offline.Download
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.error.PlayerCoreError
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.model.source.Source
import de.cyletra.vp2gen.offline.OfflineManager
import de.cyletra.vp2gen.offline.PlayerOfflineFacade
import de.cyletra.vp2gen.offline.downloadProgress
import de.cyletra.vp2gen.offline.id
import de.cyletra.vp2gen.offline.model.OfflineDownload
import de.cyletra.vp2gen.offline.model.PlayerOfflineException.PlayerOfflineExtractionFailedException
import timber.log.Timber

/**
 * Helper class to safely extract an [OfflineDownload] in a backwards compatible way.
 * The un-serialization may fail from previous versions, e.g. when persisted data is not bwc anymore.
 *
 * The class tries to extract as much data as possible, also for data that needs Online access.
 * This happens if a download has no serialized data.
 */
class PlayerExtractDownloadUseCase(
    private val gson: Gson,
    private val errorReportingProvider: PlayerErrorReportingProvider,
) {
    private val offlineManager: OfflineManager by lazy {
        PlayerCoreKoinContext.koin.get()
    }
    private val offlinePlayerFacade: PlayerOfflineFacade by lazy {
        PlayerCoreKoinContext.koin.get()
    }

    private var isMigrationReported: Boolean = false

    /**
     * Tries to extract a [Download] in a safe way.
     * If the [Download] has no [OfflineDownload] data, a fallback migrated return value is used.
     * If the data can not be parsed, the download is removed.
     *
     * @param [download] raw [Download] which may contain [OfflineDownload]
     * @param [error] An error which has occurred during download.
     *
     * @return extracted [OfflineDownload] or online backwards migrated equivalent.
     * @throws [PlayerOfflineExtractionFailedException] if the PlayerOfflineApi can not extract the [OfflineDownload].
     */
    suspend fun extractOfflineDownload(download: Download, error: PlayerCoreError.OfflineError?): OfflineDownload {
        return try {
            // Gson yields null when the request carries no serialized data; that case falls
            // through to the URL-based migration below.
            val storedOfflineDownload = gson.fromJson(String(download.request.data, Charsets.UTF_8), OfflineDownload::class.java)
            // Progress always comes from the live download, not the stored JSON. A passed error
            // overrides the stored one; otherwise the stored error is kept.
            storedOfflineDownload?.copy(
                progress = download.downloadProgress(),
                error = error ?: storedOfflineDownload.error,
            )
                ?: fallBackMigration(download, error)
                ?: throw PlayerOfflineExtractionFailedException(fallBackIdExtraction(download))
        } catch (jsonExtractionException: JsonSyntaxException) {
            errorReportingProvider.report(jsonExtractionException)
            val primaryId = fallBackIdExtraction(download)

            // Skipped when the download is already being removed, so removal is not requested
            // twice. Without an id nothing can be removed, but the exception is still thrown.
            if (primaryId != null && download.state != Download.STATE_REMOVING) {
                offlineManager.removeDownload(primaryId)
            }
            throw PlayerOfflineExtractionFailedException(primaryId, jsonExtractionException)
        }
    }

    /**
     * Reading the id may itself fail on unreadable data. Any failure is logged and turned into
     * null, so callers can still throw their own exception.
     */
    private fun fallBackIdExtraction(download: Download): String? {
        return try {
            download.id()
        } catch (throwable: Throwable) {
            Timber.e(throwable)
            null
        }
    }

    @Deprecated("FOUN-3265 Remove Migration two month after Release, when no more migrated downloads are present.")
    private suspend fun fallBackMigration(download: Download, error: PlayerCoreError.OfflineError?): OfflineDownload? {
        errorReportingProvider.leaveBreadcrumb("PlayerExtractDownloadUseCase::fallBackMigration download has no data.")
        val uri = download.request.uri.toString()
        Timber.d("PlayerExtractDownloadUseCase::fallBackMigration: $uri")
        // Reported at most once per instance; later migrations only leave breadcrumbs.
        if (!isMigrationReported) {
            errorReportingProvider.report(PlayerOfflineMigrationReport())
            isMigrationReported = true
        }

        val rrn = tryExtractId(uri)

        val offlineRRNCallback = offlinePlayerFacade.getRRNCallback()
        // The id parsed from the URL wins. The callback is asked only when parsing finds nothing.
        val tempRRN = rrn ?: offlineRRNCallback?.getRrnForDownloadUrl(uri)

        if (rrn == null && offlineRRNCallback == null) {
            Timber.w("WARNING PlayerOfflineRRNCallback is not present. The download can not be migrated and the callback is null.Add a PlayerOfflineRRNCallback by using PlayerOfflineApi.setRRNCallback otherwise the space of the Download will be blocked.")
        }

        if (tempRRN != null) {
            return OfflineDownload(
                id = tempRRN,
                downloadManifest = Manifest(ManifestType.DashDownload, listOf(Source(uri))),
                progress = download.downloadProgress(),
                error = error,
                isMigrated = true,
            )
        } else if (download.state != Download.STATE_REMOVING && offlineRRNCallback != null) {
            offlineManager.removeDownload(download.id())
        }
        return null
    }

    @Deprecated("Remove Migration a few weeks after Release, when most users migrated the offline downloads.")
    private fun tryExtractId(downloadUrl: String): String? {
        return extractVideoId(downloadUrl) ?: extractAudioBookId(downloadUrl)
    }

    @Deprecated("Remove Migration a few weeks after Release, when most users migrated the offline downloads.")
    private fun extractAudioBookId(downloadUrl: String): String? {
        return extractId(downloadUrl, "streaming/ab/off/")
    }

    @Deprecated("Remove Migration a few weeks after Release, when most users migrated the offline downloads.")
    private fun extractVideoId(downloadUrl: String): String? {
        // Video prefixes are tried before the audio book prefix in tryExtractId, so a URL matching
        // both yields a video id.
        val id = extractId(downloadUrl, "watch/download/")
            ?: extractId(downloadUrl, "cves/download/rtlplus/")
            ?: return null
        return "rrn:watch:videohub:episode:$id"
    }

    @Deprecated("Remove Migration a few weeks after Release, when most users migrated the offline downloads.")
    private fun extractId(downloadUrl: String, prefix: String): String? {
        val index = downloadUrl.indexOf(prefix)
        // Must be positive, so a prefix at the very start of the string is not matched.
        if (index > 0) {
            val idWithEndSlash = downloadUrl.removeRange(0, index).toString().removePrefix(prefix)
            val indexOfEndSlash = idWithEndSlash.indexOf("/")
            if (indexOfEndSlash < 0) {
                return null
            }
            // For example, "x/watch/download/123/m.mpd" with prefix "watch/download/" gives "123".
            // With no slash after the id, null is returned.
            return idWithEndSlash.removeRange(indexOfEndSlash, idWithEndSlash.length)
        }
        return null
    }

    class PlayerOfflineMigrationReport : IllegalStateException()
}
