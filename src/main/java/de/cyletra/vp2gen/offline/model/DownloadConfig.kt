/*
 * Bundles download settings, defaulting to one parallel download, three retries, interval 1000.
 */
package de.cyletra.vp2gen.offline.model

data class DownloadConfig(val parallelDownloads: Int = 1,
                          val minRetryCount: Int = 3,
                          val progressSyncInterval: Long = 1000L) {
}
