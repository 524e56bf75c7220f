/*
 * PlayerMediaSessionConfigController implements this; unlike PlayerMediaSessionCallback, it gives
 * no default for the notification flag.
 */
package de.cyletra.vp2gen.mediaSession

import de.cyletra.vp2gen.config.model.MediaSessionConfig
import de.cyletra.vp2gen.model.meta.VideoConfig

interface PlayerMediaSessionConfigProvider {
    fun getMediaSessionConfig(videoConfig: VideoConfig): MediaSessionConfig

    fun isMediaStyleNotificationEnabled(): Boolean
}
