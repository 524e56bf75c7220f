package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.core.VideoQuality

/**
 * A simple interface to inform when video qualities changed.
 */
interface TrackChangeListener {
    /**
     * The function which needs to be called when a new video quality was selected.
     */
    suspend fun onVideoQualityChange(videoQuality: VideoQuality)
}
