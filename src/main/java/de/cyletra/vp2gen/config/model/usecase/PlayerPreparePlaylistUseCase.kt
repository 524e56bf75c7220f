/*
 * Turns a list of video configs into player playlist items. Before each livestream that has linear
 * ads it inserts an extra ad-only item and shifts the current index to match. Each item gets a VOD
 * continuous-play position adjustment and a manifest chosen by the device selector, with the
 * factory as fallback. All work runs on the injected dispatcher, which is IO by default.
 */
package de.cyletra.vp2gen.config.model.usecase

import androidx.annotation.VisibleForTesting
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.model.PlayerPlayListItem
import de.cyletra.vp2gen.config.model.SelectedManifestTransformed
import de.cyletra.vp2gen.exception.PlayerVideoConfigException
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.StreamType
import de.cyletra.vp2gen.util.DeviceSpecificManifestSelector
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayerPreparePlaylistUseCase(
    private val playerConfigProvider: PlayerConfigProvider,
    private val deviceSpecificManifestSelector: DeviceSpecificManifestSelector,
    private val selectedManifestFactory: SelectedManifestTransformed.SelectedManifestFactory,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Returns the new items and the index of the same entry in them. For example, [live with ads,
     * vod] with index 1 gives [ad, live, vod] and index 2; an ad item is counted only for entries
     * before the current one.
     */
    suspend fun preparePlaylist(
        playlist: List<VideoConfig>,
        currentPlaylistIndex: Int
    ): Pair<List<PlayerPlayListItem>, Int> = withContext(coroutineDispatcher) {
        val newPlaylist = mutableListOf<PlayerPlayListItem>()
        var newCurrentPlaylistIndex = currentPlaylistIndex

        playlist.forEachIndexed { index, videoConfig ->
            // livestreams with linear ads get an extra ad-only item in front of them
            if (videoConfig.isLivestream && videoConfig.advertising.sortedLinearAds.isNotEmpty()) {
                newPlaylist += prepareLivestreamAds(videoConfig)
                // With index equal to currentPlaylistIndex the count is not raised, so the
                // returned index lands on the inserted ad item and the ads play first.
                if (index < currentPlaylistIndex) {
                    newCurrentPlaylistIndex++
                }
            }
            newPlaylist += preparePlaylistItem(videoConfig)
        }

        newPlaylist to newCurrentPlaylistIndex
    }

    /**
     * Marking the copy AD_ONLY lets preparePlaylistItem accept it even when it has no manifest.
     */
    @VisibleForTesting
    internal suspend fun prepareLivestreamAds(videoConfig: VideoConfig): PlayerPlayListItem =
        preparePlaylistItem(videoConfig.copy(type = StreamType.AD_ONLY))

    suspend fun preparePlaylistItem(videoConfig: VideoConfig): PlayerPlayListItem =
        withContext(coroutineDispatcher) {
            // The player config is read again for each item, so a change in offline mode applies
            // to every later call.
            val playerConfig = playerConfigProvider.getPlayerConfig()

            val updatedVideoConfig = setContinuousPlayParametersIfNeeded(videoConfig)

            // The HD manifest takes priority, and SD is used only when HD is null.
            val manifest = updatedVideoConfig.hdManifest ?: updatedVideoConfig.sdManifest
            // only ad-only configs may come without hdManifest and sdManifest
            if (manifest == null && !updatedVideoConfig.isAdOnly) {
                throw PlayerVideoConfigException.PlayerVideoConfigMissingSourcesException(videoConfig, updatedVideoConfig)
            }

            // When there is no manifest, which is allowed only for ad-only configs, both the
            // license server and the selected manifest stay null.
            val (licenseServer, selectedManifest) = manifest?.run {
                if (playerConfig.isOffline) {
                    deviceSpecificManifestSelector.selectOfflineManifest(updatedVideoConfig)
                } else {
                    deviceSpecificManifestSelector.selectBestVariant(updatedVideoConfig)
                }
            } ?: (null to null)

            PlayerPlayListItem(
                videoConfig = updatedVideoConfig,
                selectedLicenseServer = licenseServer,
                selectedManifest = selectedManifest ?: manifest?.let {
                    selectedManifestFactory.createSelectedManifest(
                        it,
                        updatedVideoConfig
                    )
                }
            )
        }

    private fun setContinuousPlayParametersIfNeeded(videoConfig: VideoConfig): VideoConfig {
        // an unset or out-of-range continuous play position is moved to shortly before the end
        return if (videoConfig.isVOD && (
                videoConfig.timestamps.continuousPlay == Long.MAX_VALUE ||
                    videoConfig.timestamps.continuousPlay > videoConfig.meta.duration
                )
        ) {
            // For example, with a duration of 3600 and an unset position (Long.MAX_VALUE), the
            // position becomes 3590.
            videoConfig.copy(
                timestamps = videoConfig.timestamps.copy(
                    continuousPlay = videoConfig.meta.duration - 10
                )
            )
        } else {
            videoConfig
        }
    }
}
