package de.cyletra.vp2gen.core

import android.view.View

/**
 * Extension for [FoundationPlayer] for a VideoPlayer
 */
interface VideoPlayer : FoundationPlayer {

    /**
     * See [VideoPlayerControl]
     */
    val playerControl: VideoPlayerControl

    /**
     * Suspendable method to set a [View] for the [VideoPlayer], e.g. a [PlayerView]
     */
    suspend fun setView(view: View)

    /**
     * Suspendable method to stop the [VideoPlayer] and release all resources
     */
    suspend fun release()

    /**
     * Suspendable method to pause the [VideoPlayer]
     */
    suspend fun pausePlayer()

    /**
     * Suspendable method to resume the [VideoPlayer]
     */
    suspend fun resumePlayer()
}
