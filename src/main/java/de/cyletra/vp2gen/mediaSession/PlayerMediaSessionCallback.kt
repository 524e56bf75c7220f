/*
 * Lets the host build a MediaSessionConfig for each VideoConfig; media-style notifications default
 * to enabled unless overridden.
 */
package de.cyletra.vp2gen.mediaSession

import de.cyletra.vp2gen.config.model.MediaSessionConfig
import de.cyletra.vp2gen.model.meta.VideoConfig

interface PlayerMediaSessionCallback {
    fun getMediaSessionConfig(videoConfig: VideoConfig): MediaSessionConfig

    fun isMediaStyleNotificationEnabled(): Boolean = true
}
