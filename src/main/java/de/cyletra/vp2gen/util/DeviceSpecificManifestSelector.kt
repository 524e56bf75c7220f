/*
 * Chooses which DRM license server each quality manifest of a video config uses and which manifest
 * variant to play, with a separate path for offline playback. For streaming, selectBestVariant
 * first resolves servers for the UHD, HD, SD and download manifests through
 * findDeviceSpecificLicenseServer. It then passes that result, or null, to a chain of quality
 * selector use cases. A remote-config list of build models decides which devices prefer PlayReady.
 * The offline path skips that device logic and takes the download manifest's first listed server.
 */
package de.cyletra.vp2gen.util

import de.cyletra.vp2gen.config.PlayerRemoteConfigController
import de.cyletra.vp2gen.config.model.SelectedLicenseServer
import de.cyletra.vp2gen.config.model.SelectedManifest
import de.cyletra.vp2gen.config.model.SelectedManifestTransformed
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.LicenseServer
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.quality.model.usecase.ManifestForceSdSelectorUseCase
import de.cyletra.vp2gen.quality.model.usecase.ManifestHdSelectorUseCase
import de.cyletra.vp2gen.quality.model.usecase.ManifestSdSelectorUseCase
import de.cyletra.vp2gen.quality.model.usecase.ManifestUhdSelectorUseCase

/**
 * Licence server and manifest selection utility for media items.
 *
 * @param remoteConfigProvider provider for player remote config
 * @param uhdUseCase selector for UHD video based on use case
 * @param hdSelectorUseCase selector for HD video based on use case
 * @param sdSelectorUseCase selector for SD video based on use case
 * @param deviceDetection device detection object as dependency
 */
class DeviceSpecificManifestSelector constructor(
  private val remoteConfigProvider: PlayerRemoteConfigController,
  private val uhdUseCase: ManifestUhdSelectorUseCase,
  private val forceSdUseCase: ManifestForceSdSelectorUseCase,
  private val hdSelectorUseCase: ManifestHdSelectorUseCase,
  private val sdSelectorUseCase: ManifestSdSelectorUseCase,
  private val deviceDetection: DeviceDetection,
  private val selectedManifestFactory: SelectedManifestTransformed.SelectedManifestFactory,
) {
  /**
   * Selects offline manifest.
   */
  suspend fun selectOfflineManifest(videoConfig: VideoConfig): Pair<SelectedLicenseServer, SelectedManifest>? {
    // Without a download manifest there is nothing to play offline, so null is returned before the
    // factory is called.
    val downloadManifest = videoConfig.downloadManifest ?: return null
    val selectedOfflineManifest = selectedManifestFactory.createSelectedManifest(
      manifest = downloadManifest,
      videoConfig = videoConfig
    )
    // A pair is produced only when the factory returns a manifest, the download manifest lists at
    // least one server, and the wrapped manifest also lists servers; otherwise the result is null.
    return selectedOfflineManifest
      ?.let { selectedManifest ->
        val selectedLicenseServer = SelectedLicenseServer(
          download = videoConfig.downloadManifest?.licenseServers?.firstOrNull()
        )

        if (selectedLicenseServer.download != null && selectedManifest.manifest.licenseServers.isNotEmpty()) {
          selectedLicenseServer to selectedManifest
        } else {
          null
        }
      }
  }

  /**
   * Provides the best quality licence server and manifest
   * @return Pair of best licence server and manifest; the licence server is null if none could be selected.
   * @param videoConfig video configuration
   */
  suspend fun selectBestVariant(
    videoConfig: VideoConfig
  ): Pair<SelectedLicenseServer?, SelectedManifest?> {
    // When no license server set is selected, the manifest is still chosen with a null server, so
    // the pair's first element may be null while the second is not.
    return selectBestLicenseServer(videoConfig)
      ?.run {
        this to selectBestManifest(videoConfig, this)
      } ?: (null to selectBestManifest(videoConfig, null))
  }

  fun selectBestLicenseServer(videoConfig: VideoConfig): SelectedLicenseServer? {
    // A missing remote config or DRM section gives an empty list, so no device is forced to
    // PlayReady.
    val forcedPlayReadyDevices =
      remoteConfigProvider.getCurrentRemoteConfig()?.drm?.forcedPlayReadyDevices.orEmpty()

    val uhdManifest = videoConfig.uhdManifest
    val hdManifest = videoConfig.hdManifest
    val sdManifest = videoConfig.sdManifest
    val downloadManifest = videoConfig.downloadManifest

    // Each quality slot stays null when its manifest is absent or has neither a Widevine nor a
    // PlayReady server.
    val selectedLicenseServer = SelectedLicenseServer(
      uhd = uhdManifest
        ?.let { findDeviceSpecificLicenseServer(it, forcedPlayReadyDevices) },
      hd = hdManifest
        ?.let { findDeviceSpecificLicenseServer(it, forcedPlayReadyDevices) },
      sd = sdManifest
        ?.let { findDeviceSpecificLicenseServer(it, forcedPlayReadyDevices) },
      download = downloadManifest
        ?.let { findDeviceSpecificLicenseServer(it, forcedPlayReadyDevices) },
    )

    return selectedLicenseServer
      .takeUnless { manifest ->
        val uhdServerMissing =
          uhdManifest != null &&
            selectedLicenseServer.uhd != null &&
            uhdManifest.licenseServers.isNotEmpty()

        val hdServerMissing =
          hdManifest != null &&
            selectedLicenseServer.hd != null &&
            hdManifest.licenseServers.isNotEmpty()

        val sdServerMissing =
          sdManifest != null &&
            selectedLicenseServer.sd != null &&
            sdManifest.licenseServers.isNotEmpty()

        !(uhdServerMissing || hdServerMissing || sdServerMissing)
      }
  }

  fun findDeviceSpecificLicenseServer(
    manifest: Manifest,
    forcedPlayReadyDevices: List<String>
  ): LicenseServer? {
    var licenseServer: LicenseServer? = null
    // Example: for a manifest with one Widevine and one PlayReady server, the result is PlayReady
    // when buildModel is in the forced list and Widevine otherwise; a forced device with no
    // PlayReady server gets the Widevine one.
    if (forcedPlayReadyDevices.contains(deviceDetection.buildModel)) {
      licenseServer = getPlayReadyLicenseServer(manifest)
    }

    // The fallback order is the forced PlayReady result, then Widevine, then PlayReady for
    // manifests that carry no Widevine server.
    return licenseServer
      ?: getDefaultLicenseServer(manifest)
      ?: getPlayReadyLicenseServer(manifest)
  }

  fun getDefaultLicenseServer(manifest: Manifest): LicenseServer? {
    // find returns the first match in list order, so when several Widevine servers are listed the
    // earliest one wins.
    return manifest.licenseServers.find { licenseServer ->
      licenseServer.encryptionType == LicenseServer.EncryptionType.WIDEVINE
    }
  }

  fun getPlayReadyLicenseServer(manifest: Manifest): LicenseServer? {
    return manifest.licenseServers.find { licenseServer ->
      licenseServer.encryptionType == LicenseServer.EncryptionType.PLAYREADY
    }
  }

  suspend fun selectBestManifest(
    videoConfig: VideoConfig,
    selectedLicenseServer: SelectedLicenseServer?
  ): SelectedManifest? {
    // The first non-null result wins, so a forced-SD decision overrides UHD, and UHD is tried
    // before HD and SD; null comes back only when all four use cases decline.
    return forceSdUseCase.shouldForceSd(videoConfig, selectedLicenseServer)
      ?: uhdUseCase.shouldSelectUhd(selectedLicenseServer, videoConfig)
      ?: hdSelectorUseCase.shouldSelectHd(videoConfig, selectedLicenseServer)
      ?: sdSelectorUseCase.shouldSelectSd(videoConfig, selectedLicenseServer)
  }
}
