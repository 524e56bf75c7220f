/*
 * Enriches a playlist with manifests from the streaming URL service, choosing that service's
 * settings by each entry's stream type from the remote config. Entries are handled in order, one
 * suspending fetch at a time, and each returns either unchanged or as a copy carrying the fetched
 * manifests. Ad-only entries, disabled types and content ids missing from a non-empty allowlist
 * pass through unchanged. A blank content id on an enabled type throws, and that exception ends
 * the whole playlist mapping.
 */
package de.cyletra.vp2gen.stus

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.model.StreamingUrlServiceConfigForType
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.StreamType.AD_ONLY
import de.cyletra.vp2gen.model.source.StreamType.AUDIO
import de.cyletra.vp2gen.model.source.StreamType.AUDIOBOOK
import de.cyletra.vp2gen.model.source.StreamType.FAST
import de.cyletra.vp2gen.model.source.StreamType.LIVE_EVENT
import de.cyletra.vp2gen.model.source.StreamType.LIVE_STREAM
import de.cyletra.vp2gen.model.source.StreamType.PODCAST
import de.cyletra.vp2gen.model.source.StreamType.RADIO
import de.cyletra.vp2gen.model.source.StreamType.TTS
import de.cyletra.vp2gen.model.source.StreamType.VOD
import de.cyletra.vp2gen.stus.model.toManifest
import timber.log.Timber

/**
 * You should use the [PlayerManifestNetworkDataSource] if you just want to load additional Manifests
 * and not use the logic implemented in [PlayerManifestLoadUseCase]
 */
class PlayerManifestLoadUseCase(
    private val manifestNetworkDataSource: PlayerManifestNetworkDataSource,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val errorReportingProvider: PlayerErrorReportingProvider
) {

    /**
     * The remote config is read once per call, so every entry in the playlist uses the same
     * settings snapshot.
     */
    suspend fun loadManifestsForPlaylistIfRequired(playlist: List<VideoConfig>): List<VideoConfig> {
        val stusConfig = remoteConfigProvider.getRemoteConfig().streamingUrlService
        return playlist.map { videoConfig: VideoConfig ->
            when (videoConfig.type) {
                VOD -> loadManifestForVideoConfigIfRequired(
                    videoConfig = videoConfig,
                    stusConfig = stusConfig.vod
                )
                LIVE_STREAM -> loadManifestForVideoConfigIfRequired(
                    videoConfig = videoConfig,
                    stusConfig = stusConfig.live
                )
                LIVE_EVENT -> loadManifestForVideoConfigIfRequired(
                    videoConfig = videoConfig,
                    stusConfig = stusConfig.event
                )
                FAST ->
                    loadManifestForVideoConfigIfRequired(
                        videoConfig = videoConfig,
                        stusConfig = stusConfig.fast
                    )
                // All audio-like types share the audiobook settings, so toggling that one entry
                // affects podcasts, radio and text-to-speech too.
                AUDIO, PODCAST, AUDIOBOOK, RADIO, TTS -> loadManifestForVideoConfigIfRequired(
                    videoConfig = videoConfig,
                    stusConfig = stusConfig.audiobook
                )
                // Ad-only entries never reach the service, whatever the config says.
                AD_ONLY -> videoConfig
            }
        }
    }

    private suspend fun loadManifestForVideoConfigIfRequired(
        videoConfig: VideoConfig,
        stusConfig: StreamingUrlServiceConfigForType
    ): VideoConfig {
        // stusConfig disabled, keep the video config unchanged
        if (!stusConfig.enabled) {
            return videoConfig
        }

        val contentId = videoConfig.meta.id
        // If there is no content id, we can not call the stus!
        if (contentId.isBlank()) {
            // Throws rather than skipping, so one entry without an id fails the whole playlist
            // instead of playing without manifests.
            throw PlayerStusMissingContentIdException(type = videoConfig.type)
        }

        // if not on allow list, do not load manifest from stus!
        if (stusConfig.allowlist.isNotEmpty()) {
            // An empty allowlist admits every id. With allowlist ["a"], id "a" is fetched and id
            // "b" is returned unchanged.
            if (!stusConfig.allowlist.contains(contentId)) {
                return videoConfig
            }
        }

        // The test flag only logs here; it also goes to fetch, which selects the backend.
        if (videoConfig.stusConfig.isInTest) {
            Timber.w(
                "`videoConfig.stusConfig.isInTest` is enabled." +
                    " The player will fetch a manifest from a test backend." +
                    " If this is not intended please check `videoConfig.stusConfig.isInTest`" +
                    "or get in contact with the player "
            )
        }

        // Fetch failures are not caught here and propagate to the caller of
        // loadManifestsForPlaylistIfRequired.
        val manifests = manifestNetworkDataSource.fetch(
            rrn = contentId,
            baseUrl = stusConfig.baseUrl,
            streamType = videoConfig.type,
            isInTest = videoConfig.stusConfig.isInTest
        )
        val convertedManifests = manifests.map { it.toManifest() }
        errorReportingProvider.leaveBreadcrumb(
            "PlayerManifestLoadUseCase::loaded manifest for $contentId, manifests: ${convertedManifests.size}"
        )
        // Replaces the entry's manifests wholesale, so an empty fetch result leaves the copy with
        // no manifests.
        return videoConfig.copy(manifests = convertedManifests)
    }
}
