/*
 * Defines how callers read, observe and set playback speed, with the default taken from
 * ExoPlayer's default parameters and the 0.1 to 3.5 bounds implementations check against.
 */
package de.cyletra.vp2gen.speed

import com.google.android.exoplayer2.PlaybackParameters
import kotlinx.coroutines.flow.StateFlow

interface PlayerSpeedProvider {
    val speedFlow: StateFlow<Float?>
    suspend fun getSpeed(): Float

    suspend fun setSpeed(speed: Float)

    companion object {
        val SPEED_DEFAULT = PlaybackParameters.DEFAULT.speed
        const val SPEED_MIN = 0.1f
        const val SPEED_MAX = 3.5f
    }
}
