/*
 * Reads the playback state on the main thread and returns true in every state except buffering, so
 * idle and ended also count as loaded.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.Player
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CBCPlayerBase.playerIsFullyLoaded(): Boolean {
    return withContext(Dispatchers.Main) {
        cbcForwardingPlayer.playbackState != Player.STATE_BUFFERING
    }
}
