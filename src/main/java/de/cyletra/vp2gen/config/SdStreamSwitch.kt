package de.cyletra.vp2gen.config

/**
 * Switches content to [VideoConfig.sdManifest] of each playlist item.
 *
 * @return true if stream was switched.
 */
internal suspend fun PlayerVideoConfigController.switchToSdOnIo(): Boolean {
    var sdFound = false
    // Unlike the fallback switch, this rebuilds every item that has an SD manifest, not only the
    // current one.
    val newPlaylist = getPlaylistLocked().map { item ->
        val sdManifest = item.videoConfig.sdManifest
        val selectedManifest = item.selectedManifest
        // Switches when nothing is selected, the selection isn't SD, or a different SD manifest is
        // selected.
        if (sdManifest != null && (selectedManifest == null || !selectedManifest.isSd() || selectedManifest.manifest != sdManifest)) {
            // SD manifest available and not yet selected, so we could switch to it
            sdFound = true
            // SD stream setup
            val selectedManifestNew = selectedManifestFactory.createSelectedManifest(
                manifest = sdManifest,
                videoConfig = item.videoConfig,
            )
            item.copy(selectedManifest = selectedManifestNew)
        } else {
            // Can not be switched to SD stream, return unmodified item
            item
        }
    }
    // No item changed, so the stored playlist is not rewritten.
    if (!sdFound) {
        return false
    }
    // Update content of the configuration list
    val playIndex = getCurrentPlaylistIndexLocked()
    setPlaylistLocked(newPlaylist, playIndex)
    return true
}
