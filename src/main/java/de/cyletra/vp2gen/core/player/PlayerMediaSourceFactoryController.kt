/*
 * Hands out ExoPlayer media source factories for the SS, DASH, HLS and progressive content types,
 * all sharing one data source factory for the current offline mode. Each factory is built lazily
 * and cached, so repeated calls return the same instance. The data source reads from the offline
 * download cache or from DefaultDataSource, and both send HTTP through a cached resolving HTTP
 * factory. A change of offline mode, or an explicit reset, drops every cached factory so that the
 * next call rebuilds them.
 */
package de.cyletra.vp2gen.core.player

import android.content.Context

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.ResolvingDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util

import de.cyletra.vp2gen.config.PlayerConfigController
import de.cyletra.vp2gen.offline.PlayerOfflineDownloadCache

class PlayerMediaSourceFactoryController(
    private val context: Context,
    private val playerConfigController: PlayerConfigController,
    private val sessionResolver: PlayerSessionResolver,
    private val cache: PlayerOfflineDownloadCache,
    private val bandwidthMeter: DefaultBandwidthMeter
) {
    /**
     * Null means no mode has been chosen yet, so the first call always differs and triggers a
     * reset.
     */
    private var lastIsOffline: Boolean? = null
    private var lastDataSourceFactory: DataSource.Factory? = null
    private var lastSsMediaSourceFactory: SsMediaSource.Factory? = null
    private var lastDashMediaSourceFactory: DashMediaSource.Factory? = null
    private var lastHlsMediaSourceFactory: HlsMediaSource.Factory? = null
    private var lastProgressiveMediaSourceFactory: ProgressiveMediaSource.Factory? = null
    /**
     * Cached apart from lastDataSourceFactory, which wraps it. reset also clears it, so a mode
     * switch rebuilds the user agent from the current player config.
     */
    private var lastHttpDataSourceFactory: DataSource.Factory? = null

    fun getMediaSourceFactory(
        @C.ContentType contentType: Int,
        isOffline: Boolean
    ): MediaSource.Factory {

        // Switching between offline and online discards every cached factory, since each one wraps
        // a data source built for one mode. Example: calls with offline false, false, true build
        // online factories once, reuse them, then rebuild them all for offline.
        if (isOffline != lastIsOffline) {
            reset()
            lastIsOffline = isOffline
        }

        // The data source factory is built before the content type is checked, so an unsupported
        // type still creates and caches it before throwing.
        val dataSourceFactory = lastDataSourceFactory
            ?: buildDataSourceFactory(isOffline).also { lastDataSourceFactory = it }

        return when (@Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA") contentType) {
            // Each type's factory is created on first request and the same instance is returned
            // afterwards, so settings a caller puts on it carry over to later callers.
            C.CONTENT_TYPE_SS -> lastSsMediaSourceFactory
                ?: SsMediaSource.Factory(DefaultSsChunkSource.Factory(dataSourceFactory), dataSourceFactory).also { lastSsMediaSourceFactory = it }

            C.CONTENT_TYPE_DASH -> lastDashMediaSourceFactory
                ?: DashMediaSource.Factory(DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory).also {
                    lastDashMediaSourceFactory = it
                }

            C.CONTENT_TYPE_HLS -> lastHlsMediaSourceFactory
                ?: HlsMediaSource.Factory(dataSourceFactory).also { lastHlsMediaSourceFactory = it }

            C.CONTENT_TYPE_OTHER -> lastProgressiveMediaSourceFactory
                ?: ProgressiveMediaSource.Factory(dataSourceFactory).also { lastProgressiveMediaSourceFactory = it }

            else -> throw IllegalArgumentException("exoplayer2.C.ContentType $contentType not supported.")
        }
    }

    fun getHttpDataSourceFactory(): DataSource.Factory {
        // A ResolvingDataSource lets sessionResolver rewrite each DataSpec before it is opened.
        // The user agent is read from the player config only when this factory is built.
        val factory = lastHttpDataSourceFactory ?: ResolvingDataSource.Factory(
            DefaultHttpDataSource.Factory().setUserAgent(
                Util.getUserAgent(context, playerConfigController.getPlayerConfig().userAgentAppName)
            ),
            sessionResolver
        ).also {
            lastHttpDataSourceFactory = it
        }
        return factory
    }

    fun reset() {
        lastIsOffline = null
        lastDataSourceFactory = null
        lastSsMediaSourceFactory = null
        lastDashMediaSourceFactory = null
        lastHlsMediaSourceFactory = null
        lastProgressiveMediaSourceFactory = null
        lastHttpDataSourceFactory = null
    }

    private fun buildDataSourceFactory(isOffline: Boolean): DataSource.Factory {
        val httpDataSourceFactory = getHttpDataSourceFactory()
        // Offline reads go through the download cache, with HTTP as the upstream for misses.
        // Online reads use DefaultDataSource, which handles non-HTTP URI schemes itself and
        // reports transfers to the bandwidth meter.
        return if (isOffline) {
            CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(httpDataSourceFactory)
        } else {
            DefaultDataSource.Factory(context, httpDataSourceFactory).apply {
                setTransferListener(bandwidthMeter)
            }
        }
    }
}
