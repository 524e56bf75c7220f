/*
 * Reads the ad progress provider and the playback-state flow from a forwarding player that is a
 * CBCForwardingPlayer.
 */
package de.cyletra.vp2gen.extension

import com.google.android.exoplayer2.ForwardingPlayer
import de.cyletra.vp2gen.core.player.CBCForwardingPlayer
import de.cyletra.vp2gen.interfaces.PlayerAdProgressProvider
import kotlinx.coroutines.flow.StateFlow

val ForwardingPlayer.adProgressProvider: PlayerAdProgressProvider?
    get() {
        // Any other ForwardingPlayer type gives null.
        return if (this is CBCForwardingPlayer) {
            adProgressProvider
        } else {
            null
        }
    }

/**
 * There is no type check here, so the receiver must be a CBCForwardingPlayer.
 */
val ForwardingPlayer.playbackStateFlow: StateFlow<Int>
    get() = (this as CBCForwardingPlayer).playbackStateFlow
