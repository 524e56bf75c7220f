/*
 * Groups a remote endpoint, an off-by-default enable flag and beatInterval, which defaults to 1 *
 * 60 = 60.
 */
package de.cyletra.vp2gen.config.model

data class VideoRemoteConfig(
    val url: VideoRemoteConfigEndpoint,
    val enable: Boolean = false,
    val beatInterval: Int = 1 * 60
)
