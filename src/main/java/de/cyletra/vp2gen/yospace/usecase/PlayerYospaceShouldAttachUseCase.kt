package de.cyletra.vp2gen.yospace.usecase

import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.model.PlayerPlayListItem
import de.cyletra.vp2gen.model.meta.VideoConfig

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayerYospaceShouldAttachUseCase(
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Check if yospace should be added.
     * valid conditions:
     *  playlist contains only one item
     *  item type is part of remote config yospace type list
     *  at least one source is a yospace source
     */
    suspend fun shouldCreateYospaceSession(playlistItems: List<VideoConfig>) = withContext(coroutineDispatcher){
        // The remote config is read on coroutineDispatcher, which is IO by default.
        val remoteConfig = remoteConfigProvider.getRemoteConfig()
        when {
            // The enable list holds type names matched against the enum name. A playlist with more
            // than one item never gets a session.
            playlistItems.size == 1 && remoteConfig.ssai.yoSpace.enable.contains(playlistItems[0].type.name)
                -> playlistItems[0].manifests.flatMap { it.sources }.any { it.isYospace } // get all sources from single config as a list
            else -> false
        }
    }

    /**
     * Check for following conditions:
     * 1. at least one selected source url is already yospace replaced
     * 2. playlist contains more than one item that is not ad only
     * @return true if above conditions apply
     */
    fun isInvalidYospacePlaylist(playlist: List<PlayerPlayListItem>): Boolean {
        // Items with no selected manifest or source count as not replaced.
        val hasAtLeastOneYospaceSrcUrl = playlist.mapNotNull { it.selectedManifest }.any { it.selectedSource?.isYospaceReplacedUrl == true }
        // Ad-only items are excluded from the count, so one content item plus ads stays valid.
        return when {
            //    1.
            hasAtLeastOneYospaceSrcUrl
                // 2. more than one item that is not ad only
                    && (playlist.filterNot { playlistItem -> playlistItem.videoConfig.isAdOnly }.size > 1)
            -> true
            else -> false
        }
    }

}
