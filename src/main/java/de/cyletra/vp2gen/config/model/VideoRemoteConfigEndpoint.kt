/*
 * Wraps an endpoint string and exposes the playerbff subdomain as a compile-time constant.
 */
package de.cyletra.vp2gen.config.model

data class VideoRemoteConfigEndpoint(
    val endpoint: String
) {

    companion object {
        const val SERVICE_SUBDOMAIN = "playerbff"
    }
}
