/*
 * Supplies the media sources that DownloadHelper prepares for offline content. DASH URIs get a
 * DashMediaSource that uses the app's manifest parser, and all other URIs get a
 * ProgressiveMediaSource. Both read through the offline data source factory. The class implements
 * MediaSource.Factory, and its setters return the factory itself for chaining.
 */
package de.cyletra.vp2gen.offline

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy

import de.cyletra.vp2gen.core.dash.CBCDashManifestParser
import de.cyletra.vp2gen.extension.toContentType
import de.cyletra.vp2gen.offline.model.PlayerOfflineDataSourceFactory

class PlayerDownloadMediaSourceFactory(
    private var sessionManagerProvider: DrmSessionManagerProvider,
    private val dataSourceFactory: PlayerOfflineDataSourceFactory,
    private val dashManifestParserFactory: CBCDashManifestParser.Factory,
    private val progressiveMediaSourceFactory: ProgressiveMediaSource.Factory = ProgressiveMediaSource.Factory(
        dataSourceFactory
    ),
    private val dashMediaSourceFactory: DashMediaSource.Factory = DashMediaSource.Factory(
        DefaultDashChunkSource.Factory(dataSourceFactory),
        dataSourceFactory
    ).apply {
        /**
         * The parser is created once, when the default DASH factory is built, and is then shared
         * by every DASH source.
         */
        setManifestParser(dashManifestParserFactory.newInstance())
    },
) : MediaSource.Factory {

    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory {
        this.sessionManagerProvider = drmSessionManagerProvider
        return this
    }

    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory {
        return this
    }

    // Only DASH and progressive are declared here, yet createMediaSource routes any non-DASH type,
    // HLS included, to the progressive factory.
    override fun getSupportedTypes(): IntArray = intArrayOf(C.CONTENT_TYPE_DASH, C.CONTENT_TYPE_OTHER)

    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        // A media item without a local configuration fails with an IllegalStateException.
        val uri = mediaItem.localConfiguration?.uri ?: error("Download uri is empty")
        return when (uri.toContentType()) {
            // A new item is built from the URI alone, so the original item's tag and other
            // settings do not reach the source.
            C.CONTENT_TYPE_DASH -> dashMediaSourceFactory
            else -> progressiveMediaSourceFactory
        }.createMediaSource(MediaItem.fromUri(uri))
    }
}
