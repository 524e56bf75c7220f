/*
 * Builds an ExoPlayer DownloadManager that tracks downloads in a database-backed index and writes
 * them through the shared offline cache, fetching data with the supplied HTTP factory. Each
 * newInstance call creates a separate manager that takes its parallelism and retry limits from the
 * download config and reports to the given listener.
 */
package de.cyletra.vp2gen.offline

import android.content.Context
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import de.cyletra.vp2gen.offline.model.DownloadConfig

class DownloadManagerFactory(
    private val context: Context,
    private val databaseProvider: StandaloneDatabaseProvider,
    private val downloadCache: PlayerOfflineDownloadCache
) {
    fun newInstance(
        dataSourceFactory: DefaultHttpDataSource.Factory,
        downloadConfig: DownloadConfig,
        listener: DownloadManager.Listener
    ): DownloadManager {
        // Downloaded data is stored in downloadCache, and anything not already cached is fetched
        // through the supplied HTTP data source factory.
        val cacheDataSourceFactory =
            CacheDataSource.Factory()
                .setCache(downloadCache)
                .setUpstreamDataSourceFactory(dataSourceFactory)

        // Download state is persisted through DefaultDownloadIndex on the database provider, and
        // Runnable::run runs each submitted task directly on the calling thread.
        val downloadManager = DownloadManager(
            context,
            DefaultDownloadIndex(databaseProvider),
            PlayerDownloaderFactory(
                cacheDataSourceFactory,
                Runnable::run
            )
        ).apply {
            maxParallelDownloads = downloadConfig.parallelDownloads
            minRetryCount = downloadConfig.minRetryCount
            addListener(listener)
        }

        return downloadManager
    }
}
