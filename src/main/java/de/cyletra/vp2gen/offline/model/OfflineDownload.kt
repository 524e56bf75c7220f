package de.cyletra.vp2gen.offline.model

import android.net.Uri
import com.google.android.exoplayer2.C
import de.cyletra.vp2gen.error.PlayerCoreError
import de.cyletra.vp2gen.extension.toContentType
import de.cyletra.vp2gen.model.source.Manifest

/**
 * Saves the data needed for offline viewing, e.g. downloadUrl and licenseServerUrl.
 */
data class OfflineDownload(
    val id: String,
    val downloadManifest: Manifest,
    val progress: DownloadProgress = DownloadProgress(),
    val error: PlayerCoreError.OfflineError? = null,

    // FOUN-3265 Remove Migration two month after Release, when no more migrated downloads are present.
    @Deprecated("FOUN-3265 Remove Migration two month after Release, when no more migrated downloads are present.")
    val isMigrated: Boolean = false,
) {

    /**
     * Uses only the first source; null when the manifest has no sources.
     */
    val downloadUrl: String?
        get() = downloadManifest.sources.firstOrNull()?.url

    /**
     * Uses only the first license server; null when none is listed.
     */
    val licenseServerUrl: String?
        get() = downloadManifest.licenseServers.firstOrNull()?.address

    /**
     * True only when the first source's URI maps to C.TYPE_OTHER; no source gives false.
     */
    val isProgressiveContent: Boolean
        get() = downloadManifest.sources.firstOrNull()?.url?.let { Uri.parse(it) }?.toContentType() == C.TYPE_OTHER
}
