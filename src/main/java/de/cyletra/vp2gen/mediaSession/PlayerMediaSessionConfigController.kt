/*
 * Wraps a PlayerMediaSessionCallback and caches the last MediaSessionConfig, keyed by the video's
 * meta id, so repeated requests for the same video skip the callback. Only one entry is kept, so a
 * different id calls the callback again and replaces it. The notification flag is forwarded
 * without caching.
 */
package de.cyletra.vp2gen.mediaSession

import de.cyletra.vp2gen.config.model.MediaSessionConfig
import de.cyletra.vp2gen.model.meta.VideoConfig

internal class PlayerMediaSessionConfigController(
    private val mediaSessionCallback: PlayerMediaSessionCallback
) : PlayerMediaSessionConfigProvider {
    private var cachedMediaSessionConfig: Pair<String, MediaSessionConfig>? = null

    override fun getMediaSessionConfig(videoConfig: VideoConfig): MediaSessionConfig {
        cachedMediaSessionConfig?.let { (id, config) ->
            if (id == videoConfig.meta.id)
                return config
        }
        return mediaSessionCallback.getMediaSessionConfig(videoConfig).also { config ->
            cachedMediaSessionConfig = videoConfig.meta.id to config
        }
    }

    override fun isMediaStyleNotificationEnabled(): Boolean =
        mediaSessionCallback.isMediaStyleNotificationEnabled()
}
