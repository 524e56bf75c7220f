/*
 * Turns the video's UHD manifest into a selected manifest when it is usable.
 */
package de.cyletra.vp2gen.quality.model.usecase

import de.cyletra.vp2gen.config.model.SelectedLicenseServer
import de.cyletra.vp2gen.config.model.SelectedManifest
import de.cyletra.vp2gen.config.model.SelectedManifestTransformed
import de.cyletra.vp2gen.model.meta.VideoConfig

class ManifestUhdSelectorUseCase(
    private val selectedManifestFactory: SelectedManifestTransformed.SelectedManifestFactory
) {
    /**
     * Parameter order is the reverse of the HD and SD selectors. Null when the UHD manifest is
     * absent or sourceless, or lists servers without a UHD license server selected.
     */
    suspend fun shouldSelectUhd(
        selectedLicenseServer: SelectedLicenseServer?,
        videoConfig: VideoConfig
    ): SelectedManifest? =
        videoConfig.uhdManifest?.takeIf { it.sources.isNotEmpty() }
            ?.takeIf { (selectedLicenseServer?.uhd != null) || it.licenseServers.isEmpty() }
            ?.let { selectedManifestFactory.createSelectedManifest(it, videoConfig) }
}
