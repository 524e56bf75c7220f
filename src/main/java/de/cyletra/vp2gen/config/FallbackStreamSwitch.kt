package de.cyletra.vp2gen.config

import timber.log.Timber

/**
 * Switches content to next fallback stream in the [SelectedManifest.manifest] fallback chain.
 * If the current item has no [SelectedManifest] or all available stream fallbacks are played,
 * this function does nothing and returns false.
 *
 * @return true if next fallback stream was selected.
 */
internal suspend fun PlayerVideoConfigController.switchToFallbackStreamOnIo(): Boolean {
    // Get the current item specified by current index
    val currentItem = getCurrentPlaylistItemLocked()

    // No current item means nothing to switch; the playlist is left as it is.
    val id = currentItem?.id ?: return false

    var switchedToFallback = false
    // Every item sharing the current id is rebuilt, and the flag keeps only the last such item's
    // result.
    val newPlaylist = getPlaylistLocked().map { item ->
        when {
            item.id == id -> {
                // For the current item, select next fallback stream
                val selectedManifest = item.selectedManifest
                val selectedManifestModel = selectedManifest?.manifest
                if (selectedManifestModel == null) {
                    Timber.e("::switchToFallbackStream but no manifest available")
                    switchedToFallback = false
                    // This item has no manifest -> can not be switched to fallback stream
                    item
                } else {
                    // Example: with 3 sources and source 1 selected, next is 2; with source 2
                    // selected, next is 3, the chain is exhausted.
                    val nextStreamIndex = selectedManifest.selectedSourceIndex + 1

                    if (selectedManifestModel.sources.size <= nextStreamIndex) {
                        Timber.i("::switchToFallbackStream but already on end of fallback chain.")
                        switchedToFallback = false
                        // Item has None/No more fallback stream defined -> can not be switched to
                        // fallback stream
                        item
                    } else {
                        switchedToFallback = true
                        // End of fallback not yet reached. Switch to next fallback.
                        Timber.d("::switchToFallbackStream switching to stream with index $nextStreamIndex")
                        // Re create the item
                        val selectedManifestNew = selectedManifestFactory.createSelectedManifest(
                            manifest = selectedManifestModel,
                            videoConfig = item.videoConfig,
                            selectedSourceIndex = nextStreamIndex
                        )
                        item.copy(selectedManifest = selectedManifestNew)
                    }
                }
            }
            else -> {
                item
            }
        }
    }
    // Returning early skips setPlaylistLocked, so the stored playlist and index stay unchanged.
    if (!switchedToFallback) {
        // Current item was not able to get switched to fallback, do not update the playlist
        return false
    }

    // Update content of the configuration list
    val playIndex = getCurrentPlaylistIndexLocked()
    // The current index is re-read and kept, so the same item continues with its new source.
    setPlaylistLocked(newPlaylist, playIndex)
    // next fallback stream found for the current item.
    return true
}
