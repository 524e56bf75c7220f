/*
 * Downloads a Widevine offline license for DASH content, stores it, then clears a leftover license
 * error on the matching download. fetchAndStoreLicense switches to the IO dispatcher and builds a
 * license helper and a data source from one shared factory. It passes both to fetchNewLicense,
 * which parses the manifest, reads DRM init data from the first period, downloads the license and
 * reads its remaining durations. The resulting RenewableLicense goes to the offline license
 * provider, and the helper is released on success and on failure. The error reset runs only after
 * the license has been stored.
 */
package de.cyletra.vp2gen.offline.model.usecase

import android.annotation.SuppressLint
import android.net.Uri

import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.upstream.DataSource

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.core.dash.CBCDashManifestParser
import de.cyletra.vp2gen.error.PlayerCoreError
import de.cyletra.vp2gen.offline.PlayerOfflineLicenseProvider
import de.cyletra.vp2gen.offline.model.DownloadsFlowProvider
import de.cyletra.vp2gen.offline.model.PlayerOfflineDataSourceFactory
import de.cyletra.vp2gen.offline.model.PlayerOfflineException
import de.cyletra.vp2gen.offline.model.RenewableLicense
import de.cyletra.vp2gen.offline.model.facade.PlayerDashUtil
import de.cyletra.vp2gen.offline.model.facade.PlayerOfflineLicenseHelper
import de.cyletra.vp2gen.offline.model.facade.PlayerParsingLoadable

import java.io.IOException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * dashUtil, parsingLoadable, offlineLicenseHelper and ioDispatcher have defaults, so callers must
 * supply only the providers, the parser factory, the data source factory and the DRM event
 * dispatcher.
 */
class PlayerOfflineLicenseUseCase(
    private val offlineLicenseProvider: PlayerOfflineLicenseProvider,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val manifestParser: CBCDashManifestParser.Factory,
    private val dashUtil: PlayerDashUtil = PlayerDashUtil(),
    private val parsingLoadable: PlayerParsingLoadable = PlayerParsingLoadable(),
    private val offlineLicenseHelper: PlayerOfflineLicenseHelper = PlayerOfflineLicenseHelper(),
    private val dataSourceFactory: PlayerOfflineDataSourceFactory,
    private val downloadsFlowProvider: DownloadsFlowProvider,
    private val drmSessionEventDispatcher: DrmSessionEventListener.EventDispatcher,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Suspends until the license is stored. An IOException gets a failure breadcrumb and is
     * rethrown, while other exceptions pass through without one; in both cases the error reset is
     * skipped.
     */
    suspend fun fetchAndStoreLicense(contentId: String, licenseServerUrl: String, contentUrl: String) {
        withContext(ioDispatcher) {
            val widevineOfflineLicenseHelper =
                offlineLicenseHelper.newWidevineInstance(
                    defaultLicenseUrl = licenseServerUrl,
                    forceDefaultLicenseUrl = false,
                    dataSourceFactory = dataSourceFactory,
                    eventDispatcher = drmSessionEventDispatcher
                )
            // The same data source serves both the manifest load and the DRM init data load in
            // fetchNewLicense.
            val dataSource = dataSourceFactory.createDataSource()
            try {
                val renewableLicense = fetchNewLicense(
                    dataSource = dataSource,
                    contentUrl = contentUrl,
                    widevineOfflineLicenseHelper = widevineOfflineLicenseHelper,
                    contentId = contentId,
                    licenseServer = licenseServerUrl
                )
                offlineLicenseProvider.addLicense(license = renewableLicense)
                errorReportingProvider.leaveBreadcrumb(breadcrumb = "PlayerOfflineLicenseUseCase: License fetched and stored $contentId")
            } catch (ioException: IOException) {
                errorReportingProvider.leaveBreadcrumb(breadcrumb = "PlayerOfflineLicenseUseCase.fetchAndStoreLicense($contentId) failed")
                // Rethrowing lets the caller see the failure and stops execution before
                // resetLicenseErrorIfExists, so an existing error stays on the download.
                throw ioException
            } finally {
                // Runs whether the fetch succeeded or threw, so the helper is released on every
                // path.
                widevineOfflineLicenseHelper.release()
            }

            // only reset for license errors
            resetLicenseErrorIfExists(contentId)
        }
    }

    /**
     * Does nothing when no download exists for contentId. Clears the error only when it is an
     * OfflineLicenseError or wraps a PlayerOfflineLicenseException, so other download errors are
     * kept.
     */
    private suspend fun resetLicenseErrorIfExists(contentId: String) {
        downloadsFlowProvider.getDownload(contentId)?.also {
            val error = it.error
            if (error != null &&
                (error is PlayerCoreError.OfflineError.OfflineLicenseError ||
                    error.throwable is PlayerOfflineException.PlayerOfflineLicenseException)
            ) {
                downloadsFlowProvider.clearError(contentId)
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Throws(IOException::class)
    private fun fetchNewLicense(
        dataSource: DataSource,
        contentUrl: String,
        widevineOfflineLicenseHelper: OfflineLicenseHelper,
        contentId: String,
        licenseServer: String
    ): RenewableLicense {

        // Each call gets a fresh parser instance from the factory.
        val manifest: DashManifest = parsingLoadable.load(
            dataSource,
            manifestParser.newInstance(),
            Uri.parse(contentUrl),
            4
        )

        // Only period 0 is consulted, so DRM init data for a multi-period manifest comes from the
        // first period alone.
        val period = manifest.getPeriod(0)

        val format = dashUtil.loadFormatWithDrmInitData(dataSource, period)
        // A null format means no DRM init data was found. The thrown exception carries the content
        // id, URL and period for diagnosis.
        if (format == null) {
            val exception =
                PlayerOfflineException.PlayerLicenseFetchFailedException(
                    id = contentId,
                    message = "dashUtil.loadFormatWithDrmInitData returned a null value for contentId: $contentId contentUrl $contentUrl period: $period"
                )
            throw exception
        }

        // The returned key set id is what the stored RenewableLicense uses to refer to the
        // downloaded keys.
        val keySetId: ByteArray =
            widevineOfflineLicenseHelper.downloadLicense(
                format
            )

        // Returns a pair: first is the remaining license duration and second is the remaining
        // playback duration, both in seconds.
        val licenseDuration = widevineOfflineLicenseHelper.getLicenseDurationRemainingSec(keySetId)

        // url keeps the content URL and originServer keeps the license server, so the stored
        // license records where it came from.
        return RenewableLicense(
            id = contentId,
            keySetId = keySetId,
            remainingLicenseDurationSeconds = licenseDuration.first,
            remainingPlaybackDurationSeconds = licenseDuration.second,
            url = contentUrl,
            originServer = licenseServer
        )
    }
}
