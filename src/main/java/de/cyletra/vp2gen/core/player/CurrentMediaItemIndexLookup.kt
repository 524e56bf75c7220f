package de.cyletra.vp2gen.core.player

import kotlinx.coroutines.CoroutineScope

/**
 * Looks up the current media item index of the forwarding player.
 */
internal class CurrentMediaItemIndexLookup(
    private val player: CBCVideoPlayer,
) : suspend (CoroutineScope) -> Int {
    /**
     * Read live on each call; the value is not cached.
     */
    override suspend fun invoke(scope: CoroutineScope): Int = player.forwardingPlayer.currentMediaItemIndex
}
