/*
 * Declares the offline playback API: adding, fetching, listing and removing downloads, and
 * checking and renewing licenses by content id or for the current content. It also covers pausing
 * and resuming downloads, observing downloads and pause state as flows, and registering a
 * callback. Most operations suspend, while pause, resume and callback registration do not.
 */
package de.cyletra.vp2gen.offline

import de.cyletra.vp2gen.offline.model.PlayerOfflineContent
import de.cyletra.vp2gen.offline.model.PlayerOfflineDownload
import de.cyletra.vp2gen.offline.model.PlayerOfflineRRNCallback

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Provides offline Playback. Implementations of this interface
 * must be able to download, remove and list downloads as well as handle License Renewal logics.
 */
public interface PlayerOfflineApi {
    public suspend fun addDownload(offlineContent: PlayerOfflineContent)
    public suspend fun listDownloads(): List<PlayerOfflineDownload>
    public suspend fun getDownload(id: String): PlayerOfflineDownload?
    public suspend fun removeDownload(id: String)
    public suspend fun clearDownloads()
    public suspend fun isRenewableLicense(contentId: String): Boolean
    public suspend fun renewLicense(contentId: String)
    public suspend fun isCurrentContentRenewableLicense(): Boolean
    public suspend fun renewCurrentContentLicense()
    public val downloadsFlow: Flow<List<PlayerOfflineDownload>>
    public fun pauseDownloads()
    public fun resumeDownloads()
    /**
     * As a StateFlow this always holds a current pause value, unlike the suspending isPaused query
     * below.
     */
    public val isPausedFlow: StateFlow<Boolean>
    public suspend fun isPaused(): Boolean
    public fun setRRNCallback(callback: PlayerOfflineRRNCallback)
}
