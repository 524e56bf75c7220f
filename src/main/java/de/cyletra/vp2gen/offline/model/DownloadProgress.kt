/*
 * Immutable snapshot of a download's state, completed fraction and byte count, which starts as
 * WAITING with nothing downloaded.
 */
package de.cyletra.vp2gen.offline.model

data class DownloadProgress(
    val state: DownloadState = DownloadState.WAITING,
    val percentage: Float = 0f,
    val bytesDownloaded: Long = 0,
) {
    enum class DownloadState {
        WAITING,
        DOWNLOADING,
        LICENSING,
        FAILED,
        STOPPED,
        UNKNOWN,
        DONE,

        // Used on Restart and Removing of a download
        RESTARTING,
        REMOVING,
    }

    /**
     * Scales percentage by 100, so 0.25 prints as DownloadProgress.DOWNLOADING(25.0%).
     */
    override fun toString() = "DownloadProgress.${state.name}(${percentage * 100}%)"
}
