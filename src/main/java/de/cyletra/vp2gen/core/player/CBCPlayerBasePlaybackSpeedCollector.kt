/*
 * Sets each emitted speed on the forwarding player, on the main dispatcher, but only while the
 * base reports it is playing content.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.PlaybackParameters
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class CBCPlayerBasePlaybackSpeedCollector<T>(private val base: CBCPlayerBase) : FlowCollector<Float?> {
    override suspend fun emit(value: Float?) {
        // A null emission is ignored and leaves the current parameters as they are.
        value?.also { speed ->
            if (base.isPlayingContent()) {
                val parameters = PlaybackParameters(speed)
                withContext(base.mainDispatcher) {
                    base.forwardingPlayer.playbackParameters = parameters
                }
            }
        }
    }
}
