/*
 * Callbacks reporting an offline video's download state changes and insufficient storage space.
 */
package de.cyletra.vp2gen.offline

import de.cyletra.vp2gen.offline.model.OfflineVideo

interface DownloadListener {
    fun downloadStateChanged(video: OfflineVideo)
    fun onInsufficientSpace(exception: InsufficientSpaceException)
}
