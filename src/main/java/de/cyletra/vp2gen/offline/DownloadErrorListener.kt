/*
 * Error callbacks for download preparation and license fetching; both default implementations only
 * log the exception, so implementers need override neither.
 */
package de.cyletra.vp2gen.offline

import de.cyletra.vp2gen.offline.model.OfflineVideo
import timber.log.Timber
import java.io.IOException

interface DownloadErrorListener {

    fun prepareDownloadFailed(offlineVideo: OfflineVideo?, e: IOException) {
        Timber.e(e, "Preparing Download failed")
    }

    fun licenseFetchFailed(offlineVideo: OfflineVideo, e: Exception) {
        Timber.e(e, "License fetch failed")
    }
}
