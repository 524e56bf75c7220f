/*
 * Describes one downloaded video: uri, delivery type, optional license and progress, with a
 * playability check.
 */
package de.cyletra.vp2gen.offline.model

data class OfflineVideo(
    val uri: String,
    val type: DownloadType,
    val license: RenewableLicense? = null,
    val progress: DownloadProgress = DownloadProgress()
) {
    enum class DownloadType {
        DASH, PROGRESSIVE, HLS, SS
    }

    /**
     * Requires state DONE; a null license makes the check null, which passes as not false.
     */
    fun isPlayable() =
        progress.state == DownloadProgress.DownloadState.DONE && license?.isValid() != false

    override fun toString(): String {
        val url = uri
        val progressPercentage = progress.percentage
        val progressState = "(${progress.state})\n"
        val licenseInfo = "License: ${license}"

        return "URL: $url\nProgress: $progressPercentage% $progressState$licenseInfo"
    }
}
