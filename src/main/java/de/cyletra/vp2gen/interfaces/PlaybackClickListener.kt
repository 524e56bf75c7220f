package de.cyletra.vp2gen.interfaces

import com.google.android.exoplayer2.Player

interface PlaybackClickListener {
    /**
     * Invoked when the user clicks the stop button while being in a VPro playback mode, e.g. the PreRoll
     */
    fun onStopClicked(player: Player)

    /**
     * Takes no player or reason, unlike onStopClicked.
     */
    fun onPlaybackNotAllowed()
}
