package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

/**
 * HDCP configuration. Example:
 *  "hdcp": {
 *      "logging": false,
 *      "enableHDCPPreCheck": true,
 *      "vod": {
 *          "blocked": false
 *      },
 *      "live": {
 *           "blocked": false
 *      }
 *  },
 *
 */
data class Hdcp(
    @SerializedName("logging") val enableLogging: Boolean = false,
    @SerializedName("enableHDCPPreCheck") val enableHDCPPreCheck: Boolean = true,
    @SerializedName("vod") val vod: HDCPBlocking = HDCPBlocking(),
    @SerializedName("live") val live: HDCPBlocking = HDCPBlocking()
) {
    /**
     * Every field has a default, so a missing vod or live block, or a missing "blocked" key, means
     * not blocked.
     */
    data class HDCPBlocking(
        @SerializedName("blocked") val blocked: Boolean = false,
    )
}
