package de.cyletra.vp2gen.core.player

/**
 * Told the frame rate of the video the renderer plays, in frames per second.
 */
interface PlayerFPSListener {
    fun onFPSChanged(fps: Double)
}
