/*
 * Assembles the DownloadManager for offline content. Downloads read through a CacheDataSource that
 * writes into the download cache and fetches from the offline data source factory. Progress is
 * persisted in a DefaultDownloadIndex, and downloaders come from PlayerDownloaderFactory. Each
 * call to newInstance builds a new, separate manager.
 */
package de.cyletra.vp2gen.offline

import android.content.Context

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.cache.CacheDataSource

import de.cyletra.vp2gen.config.RemoteOfflineConfig
import de.cyletra.vp2gen.core.dash.CBCDashManifestParser
import de.cyletra.vp2gen.offline.model.PlayerOfflineDataSourceFactory

internal class PlayerDownloadManagerFactory(
    private val context: Context,
    private val databaseProvider: StandaloneDatabaseProvider,
    private val downloadCache: PlayerOfflineDownloadCache,
    private val dashManifestParserFactory: CBCDashManifestParser.Factory,
    private val offlineManager: OfflineManager,
    private val dataSourceFactory: PlayerOfflineDataSourceFactory,
) {
    fun newInstance(): DownloadManager {
        val cacheFactory = CacheDataSource.Factory()
            .setCache(downloadCache)
            .setUpstreamDataSourceFactory(dataSourceFactory)

        // Runnable::run is a direct executor, so download work runs on the thread that submits it.
        return DownloadManager(
            context,
            DefaultDownloadIndex(databaseProvider),
            PlayerDownloaderFactory(cacheFactory, Runnable::run, dashManifestParserFactory)
        ).apply {
            // Set the maximum number of parallel downloads.
            val offlineConfig = RemoteOfflineConfig()
            // The limits come from a RemoteOfflineConfig created at each call.
            maxParallelDownloads = offlineConfig.parallelDownloads
            minRetryCount = offlineConfig.minRetryCount
            // offlineManager is registered to receive this manager's download events.
            addListener(offlineManager)
        }
    }
}
