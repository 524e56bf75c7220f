/*
 * Chooses the Downloader for each download request. DASH requests get a DashDownloader that uses a
 * new parser from the app's manifest parser factory. Every other type falls back to ExoPlayer's
 * default selection. Both paths share the same cache data source factory and executor.
 */
package de.cyletra.vp2gen.offline

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.Downloader
import com.google.android.exoplayer2.source.dash.offline.DashDownloader
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util

import de.cyletra.vp2gen.core.dash.CBCDashManifestParser

import java.util.concurrent.Executor

internal class PlayerDownloaderFactory(
    private val cacheDataSourceFactory: CacheDataSource.Factory,
    private val executor: Executor,
    private val dashManifestParserFactory: CBCDashManifestParser.Factory
) : DefaultDownloaderFactory(cacheDataSourceFactory, executor) {
    override fun createDownloader(request: DownloadRequest): Downloader =
        when (Util.inferContentTypeForUriAndMimeType(request.uri, request.mimeType)) {
        C.CONTENT_TYPE_DASH -> {
            // The stream keys and custom cache key are copied, so only the selected
            // representations download, under the expected cache key.
            val item = MediaItem.Builder()
                .setUri(request.uri)
                .setStreamKeys(request.streamKeys)
                .setCustomCacheKey(request.customCacheKey)
                .build()
            DashDownloader(item, dashManifestParserFactory.newInstance(), cacheDataSourceFactory, executor)
        }
        else -> super.createDownloader(request)
    }
}
