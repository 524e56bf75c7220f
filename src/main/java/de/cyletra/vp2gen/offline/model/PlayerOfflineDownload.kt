/*
 * Immutable view of one download, joining manifest and progress with playability, licensing and
 * cache flags and any offline error.
 */
package de.cyletra.vp2gen.offline.model

import de.cyletra.vp2gen.error.PlayerCoreError
import de.cyletra.vp2gen.model.source.Manifest

/**
 * Only progress has a default (WAITING, 0%).
 */
data class PlayerOfflineDownload(
    val id: String,
    val downloadManifest: Manifest,
    val progress: DownloadProgress = DownloadProgress(),
    val isPlayable: Boolean,
    val needsLicense: Boolean,
    val renewableLicense: RenewableLicense?,
    val isCacheAvailable: Boolean,
    val error: PlayerCoreError.OfflineError?,
)
