/*
 * Turns the video's HD manifest into a selected manifest when it is usable.
 */
package de.cyletra.vp2gen.quality.model.usecase

import de.cyletra.vp2gen.config.model.SelectedLicenseServer
import de.cyletra.vp2gen.config.model.SelectedManifest
import de.cyletra.vp2gen.config.model.SelectedManifestTransformed
import de.cyletra.vp2gen.model.meta.VideoConfig

class ManifestHdSelectorUseCase(
    private val selectedManifestFactory: SelectedManifestTransformed.SelectedManifestFactory
) {
    /**
     * Null when the HD manifest is absent or has no sources, or when it lists license servers but
     * no HD license server is selected.
     */
    suspend fun shouldSelectHd(
        videoConfig: VideoConfig,
        selectedLicenseServer: SelectedLicenseServer?
    ): SelectedManifest? =
        videoConfig.hdManifest?.takeIf { it.sources.isNotEmpty() }
            ?.takeIf { (selectedLicenseServer?.hd != null) || it.licenseServers.isEmpty() }
            ?.let { selectedManifestFactory.createSelectedManifest(it, videoConfig) }
}
