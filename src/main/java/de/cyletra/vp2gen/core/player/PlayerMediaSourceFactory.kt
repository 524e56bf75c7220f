/*
 * Builds ExoPlayer media sources for playlist items and decides whether each one is clipped, given
 * DRM and a custom DASH parser, or wrapped for ads. createMediaSource checks the item's tag. A
 * ContentMediaTag item gets a factory from the controller, chosen by the content type of its
 * selected manifest URL and by its offline flag. Any DASH settings are applied to that factory,
 * the source is clipped to chapter data, and the result is wrapped for ads unless the item is
 * offline or audio. Other items go straight to the controller's factory for their URI type. Ad
 * support needs setLocalAdInsertionComponents first, and release clears it again.
 */
package de.cyletra.vp2gen.core.player

import android.net.Uri

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.SilenceMediaSource
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.RemoteConfig
import de.cyletra.vp2gen.config.model.PlayerPlayListItem
import de.cyletra.vp2gen.core.dash.CBCDashManifestParser
import de.cyletra.vp2gen.exception.PlayerConfigException
import de.cyletra.vp2gen.extension.contentMediaTag
import de.cyletra.vp2gen.extension.toContentType
import de.cyletra.vp2gen.model.meta.ChapterData
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.util.isLiveStream

import timber.log.Timber

class PlayerMediaSourceFactory(
    private var sessionManagerProvider: DrmSessionManagerProvider,
    private val playerMediaSourceFactoryProvider: PlayerMediaSourceFactoryController,
    private val dashManifestParserFactory: CBCDashManifestParser.Factory,
    private val errorReportingProvider: PlayerErrorReportingProvider
) : MediaSource.Factory {

    /**
     * Both ad components stay null until setLocalAdInsertionComponents runs, and again after
     * release. While either is null, maybeWrapWithAdsMediaSource logs a warning and returns the
     * content source unwrapped.
     */
    private var adsLoaderProvider: AdsLoader.Provider? = null
    private var adViewProvider: AdViewProvider? = null

    fun setLocalAdInsertionComponents(adsLoaderProvider: AdsLoader.Provider, adViewProvider: AdViewProvider) {
        this.adsLoaderProvider = adsLoaderProvider
        this.adViewProvider = adViewProvider
    }

    /** See [AdsLoader]. */
    private fun maybeWrapWithAdsMediaSource(mediaItem: MediaItem, mediaSource: MediaSource): MediaSource {
        // The ads configuration is built from a fixed URI rather than taken from the media item,
        // so every wrapped item uses the same ad tag URI.
        val adsConfiguration = MediaItem.AdsConfiguration.Builder(Uri.parse("ads")).build()
        val adsLoaderProvider = adsLoaderProvider ?: run {
            Timber.w("Playing media without ads. Configure ad support by calling setAdsLoaderProvider and setAdViewProvider.")
            return mediaSource
        }
        val adViewProvider = adViewProvider ?: run {
            Timber.w("Playing media without ads. Configure ad support by calling setAdsLoaderProvider and setAdViewProvider.")
            return mediaSource
        }

        // A provider that returns no loader for this configuration also leads to playback without
        // ads.
        val adsLoader = adsLoaderProvider.getAdsLoader(adsConfiguration) ?: kotlin.run {
            Timber.w("Playing media without ads, as no AdsLoader was provided.")
            return mediaSource
        }

        // Live items are never wrapped, but this check runs only after all three ad components
        // have resolved.
        if (mediaItem.isLiveStream() == true) return mediaSource

        var source = mediaSource

        // The configuration is built without an ads id, so the id falls back to a list of the
        // media id, the URI string and the ad tag URI. If the item has no local configuration,
        // Kotlin's toString on null puts "null" into the list.
        val adsId = adsConfiguration.adsId ?: listOf(
            mediaItem.mediaId,
            mediaItem.localConfiguration?.uri.toString(),
            adsConfiguration.adTagUri
        )

        val isAdOnly = (
                (mediaItem.localConfiguration?.tag as? ContentMediaTag)
                    ?.playlistItem
                    ?.videoConfig
                    ?.isAdOnly
                )
        // Defaults to 500_000 microseconds, half a second, when the tag carries no remote config
        // metric.
        val silenceMediaSourceDurationUs =
            (
                    (mediaItem.localConfiguration?.tag as? ContentMediaTag)?.remoteConfig?.metrics?.silenceMediaSourceDurationUs
                        ?: 500_000L
                    )
        if (isAdOnly == true) {
            // An ad-only item has no content stream; silence of the configured duration stands in for it.
            source =
                SilenceMediaSource.Factory()
                    .setDurationUs(silenceMediaSourceDurationUs)
                    .setTag(mediaItem.localConfiguration?.tag).createMediaSource()
        }

        // This factory is passed as the ad media source factory, so ad media items are also built
        // through createMediaSource.
        return AdsMediaSource(
            source,
            DataSpec(adsConfiguration.adTagUri),
            adsId, /* adMediaSourceFactory= */
            this,
            adsLoader,
            adViewProvider
        )
    }

    /**
     * Only the stored provider changes here. DASH factories receive it later, in
     * customizeDashFactory, and only for items that have a current licence server.
     */
    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory {
        sessionManagerProvider = drmSessionManagerProvider
        return this
    }

    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory = this

    /**
     * These four types are the same ones the controller's getMediaSourceFactory accepts; any other
     * type makes it throw.
     */
    override fun getSupportedTypes(): IntArray {
        return intArrayOf(C.CONTENT_TYPE_DASH, C.CONTENT_TYPE_OTHER, C.CONTENT_TYPE_SS, C.CONTENT_TYPE_HLS)
    }

    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        errorReportingProvider.leaveBreadcrumb("PlayerMediaSourceFactory.createMediaSource called")

        // A ContentMediaTag item returns from inside the when. The final return therefore only
        // covers other items, which get a plain online factory with no clipping, DASH
        // customisation or ads.
        val mediaSource = when (val tag = mediaItem.localConfiguration?.tag) {
            is ContentMediaTag -> {
                val mediaSource = buildContentMediaSource(mediaItem)
                // no ads for offline or audio content
                return if (tag.playerConfig.isOffline || tag.playlistItem.videoConfig.isAudio) {
                    mediaSource
                } else {
                    maybeWrapWithAdsMediaSource(mediaItem, mediaSource)
                }
            }

            else -> {
                // A missing local configuration or URI falls back to progressive handling.
                val type = mediaItem.localConfiguration?.uri?.toContentType() ?: C.CONTENT_TYPE_OTHER
                playerMediaSourceFactoryProvider
                    .getMediaSourceFactory(contentType = type, isOffline = false)
                    .createMediaSource(mediaItem)
            }
        }
        return mediaSource
    }

    private fun buildContentMediaSource(mediaItem: MediaItem): MediaSource {
        val extendedMediaTag = mediaItem.contentMediaTag()
        val playlistItem = extendedMediaTag.playlistItem
        val playerConfig = extendedMediaTag.playerConfig
        val remoteConfig = extendedMediaTag.remoteConfig

        val videoConfig = playlistItem.videoConfig
        // The content type comes from the selected manifest URL, not from the item's own URI.
        // getSelectedUrl throws when an item that is not ad-only has no selected manifest.
        val contentType: Int = Uri.parse(getSelectedUrl(extendedMediaTag)).toContentType()

        Timber.d("building media source with type %s for %s", contentType, getSelectedUrl(extendedMediaTag))

        val mediaSourceFactory = playerMediaSourceFactoryProvider.getMediaSourceFactory(
            contentType = contentType,
            isOffline = playerConfig.isOffline
        )

        // The controller caches and shares its DASH factory, so changes made here stay on it for
        // later DASH items until the controller resets.
        if (mediaSourceFactory is DashMediaSource.Factory) {
            customizeDashFactory(playlistItem, remoteConfig, videoConfig, mediaSourceFactory)
        }
        val mediaSource: MediaSource = mediaSourceFactory.createMediaSource(mediaItem)

        return applyClippingIfNecessary(playlistItem, mediaSource)
    }

    private fun customizeDashFactory(
        playlistItem: PlayerPlayListItem,
        remoteConfig: RemoteConfig,
        videoConfig: VideoConfig,
        sourceFactory: DashMediaSource.Factory
    ) {
        // enable the custom dash parser
        val selectedLicenseServer = playlistItem.selectedManifestLicenseServer
        // The custom parser is installed only when the remote flag is on, the item is VOD and the
        // selected licence server's encryption type maps to the Widevine UUID. Otherwise the
        // factory keeps whatever parser it already had.
        if (remoteConfig.drm.enableCustomDashParser &&
            videoConfig.isVOD &&
            selectedLicenseServer?.encryptionType?.toUUID() == C.WIDEVINE_UUID
        ) {
            sourceFactory.setManifestParser(dashManifestParserFactory.newInstance())
        }
        // Set session manager only if at least one licence server exists.
        if (playlistItem.currentLicenseServer != null) {
            sourceFactory.setDrmSessionManagerProvider(sessionManagerProvider)
        }
    }

    private fun applyClippingIfNecessary(playlistItem: PlayerPlayListItem, mediaSource: MediaSource): MediaSource {
        // Clipping needs chapter data and a non-live item. Live items are returned unclipped, with
        // a breadcrumb.
        if (playlistItem.videoConfig.timestamps.chapterData != null) {
            if (playlistItem.videoConfig.isLivestream) {
                errorReportingProvider.leaveBreadcrumb(
                    "PlayerMediaSourceFactory::buildContentMediaSource clipping not available for live"
                )
                return mediaSource
            }
            return mediaSource.maybeClipMediaSource(playlistItem.videoConfig.timestamps.chapterData!!)
        }
        return mediaSource
    }

    /**
     * Ad-only items have no manifest, so they get an empty URL instead of failing.
     */
    private fun getSelectedUrl(mediaTag: ContentMediaTag) = if (mediaTag.playlistItem.videoConfig.isAdOnly) {
        ""
    } else {
        mediaTag.playlistItem.selectedManifest?.url ?: throw PlayerConfigException.PlayerConfigInitialisationException
    }

    /**
     * The condition groups as (start 0 and end Long.MIN_VALUE) or (end before start). Example:
     * start 0 with end Long.MIN_VALUE, or start 5000 with end 2000, leaves the source unchanged.
     * Start 1000 with end 61000 clips it to 1_000_000 to 61_000_000 microseconds.
     */
    private fun MediaSource.maybeClipMediaSource(
        chapterData: ChapterData
    ): MediaSource = if (chapterData.startPositionMs == 0L &&
        chapterData.endPositionMs == Long.MIN_VALUE ||
        chapterData.endPositionMs < chapterData.startPositionMs
    ) {
        errorReportingProvider.leaveBreadcrumb("PlayerMediaSourceFactory::maybeClipMediaSource tried to apply clipping but invalid configuration: start ${chapterData.startPositionMs} end ${chapterData.endPositionMs}")
        this
    } else {
        // Flags, in order: initial discontinuity enabled, no dynamic clipping updates, and
        // positions not relative to the default position.
        ClippingMediaSource(
            this,
            Util.msToUs(chapterData.startPositionMs),
            Util.msToUs(chapterData.endPositionMs),
            true,
            false,
            false
        )
    }

    /**
     * Only the ad components are dropped. Items created afterwards play without ads, while the DRM
     * provider and the other collaborators stay in place.
     */
    fun release() {
        adsLoaderProvider = null
        adViewProvider = null
    }
}
