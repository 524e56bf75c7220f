/*
 * Applies the playback parameters given at construction to the base's forwarding player each time
 * it is invoked.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.PlaybackParameters

internal class CBCPlayerBaseApplySpeed(private val base: CBCPlayerBase, private val playbackParameters: PlaybackParameters) {
    operator fun invoke() {
        base.forwardingPlayer.playbackParameters = playbackParameters
    }
}
