package de.cyletra.vp2gen.config.model

import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.LicenseServer

import java.util.UUID

/**
 * Represents an item in the player's playlist.
 */
data class PlayerPlayListItem(
    val videoConfig: VideoConfig,
    val selectedLicenseServer: SelectedLicenseServer?,
    val selectedManifest: SelectedManifest?,
    val id: String = UUID.randomUUID().toString(),
) {
    /**
     * Returns the currently used [LicenseServer].
     */
    val currentLicenseServer: LicenseServer? get() {
        // Without a manifest the quality is unknown, so no license server can be picked.
        val tmpSelectedManifest = selectedManifest ?: return null

        // Returns the same result as selectedManifestLicenseServer: null when either the
        // manifest or the license server selection is missing.
        return when(tmpSelectedManifest.type.quality){
            StreamingQuality.SD -> selectedLicenseServer?.sd
            StreamingQuality.HD -> selectedLicenseServer?.hd
            StreamingQuality.UHD -> selectedLicenseServer?.uhd
            StreamingQuality.DOWNLOAD -> selectedLicenseServer?.download
            // UNKNOWN quality maps to no server even when a license server selection exists.
            StreamingQuality.UNKNOWN -> null
        }
    }

    /**
     * Returns the [LicenseServer] of the [selectedManifest].
     */
    val selectedManifestLicenseServer: LicenseServer? get() {
        val tmpSelectedManifest = selectedManifest ?: return null
        val tmpSelectedLicenseServer = selectedLicenseServer ?: return null

        return when (tmpSelectedManifest.type.quality) {
            StreamingQuality.SD -> tmpSelectedLicenseServer.sd
            StreamingQuality.HD -> tmpSelectedLicenseServer.hd
            StreamingQuality.UHD -> tmpSelectedLicenseServer.uhd
            StreamingQuality.DOWNLOAD -> tmpSelectedLicenseServer.download
            StreamingQuality.UNKNOWN -> null
        }
    }
}
