package de.cyletra.vp2gen.audio

import android.graphics.Bitmap
import de.cyletra.vp2gen.model.meta.VideoConfig

/**
 * Callback used to retrieve audio images asynchronously.
 */
interface PlayerAudioImageCallback {
    /**
     * Suspends while loading; may return null when no image is available.
     */
    suspend fun retrieveImage(videoConfig: VideoConfig): Bitmap?
}
