/*
 * Reads the current media item from the base's CBC forwarding player, or null when there is none.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.MediaItem

internal class CBCPlayerBaseCurrentMediaItem(private val base: CBCPlayerBase) {
    operator fun invoke(): MediaItem? = base.cbcForwardingPlayer.currentMediaItem
}
