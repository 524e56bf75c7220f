/*
 * Returns a selected SD manifest only when remote config marks this device's model or manufacturer
 * as SD-only and the SD manifest is usable. Any failed step yields null.
 */
package de.cyletra.vp2gen.quality.model.usecase

import de.cyletra.vp2gen.config.PlayerRemoteConfigController
import de.cyletra.vp2gen.config.model.SelectedLicenseServer
import de.cyletra.vp2gen.config.model.SelectedManifest
import de.cyletra.vp2gen.config.model.SelectedManifestTransformed
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.util.DeviceDetection

class ManifestForceSdSelectorUseCase(
    private val remoteConfigProvider: PlayerRemoteConfigController,
    private val deviceDetection: DeviceDetection,
    private val selectedManifestFactory: SelectedManifestTransformed.SelectedManifestFactory
) {
    suspend fun shouldForceSd(
        videoConfig: VideoConfig,
        selectedLicenseServer: SelectedLicenseServer?
    ): SelectedManifest? {
        // A missing config, streaming section or list counts as an empty list, so with no config
        // no device is forced to SD.
        val sdOnlyManufacturers = remoteConfigProvider.getCurrentRemoteConfig()?.streaming?.sdOnlyManufacturers ?: emptyList()
        val sdOnlyDevices = remoteConfigProvider.getCurrentRemoteConfig()?.streaming?.sdOnlyDevices ?: emptyList()

        // The model is matched against sdOnlyDevices and the manufacturer against
        // sdOnlyManufacturers. Both are exact, case-insensitive matches, and either one is enough.
        return videoConfig.sdManifest?.takeIf {
            val buildModel = deviceDetection.buildModel
            val manufacturer = deviceDetection.manufacturer
            sdOnlyDevices.any {
                it.equals(
                    buildModel,
                    true
                )
            } ||
                    sdOnlyManufacturers.any {
                        it.equals(
                            manufacturer,
                            true
                        )
                    }
        }?.takeIf {
            // Same usability rule as ManifestSdSelectorUseCase: the manifest needs sources, and if
            // it lists license servers, an SD license server must be selected.
            it.sources.isNotEmpty() && ((selectedLicenseServer?.sd != null) || it.licenseServers.isEmpty())
        }?.let {
            selectedManifestFactory.createSelectedManifest(it, videoConfig)
        }
    }
}
