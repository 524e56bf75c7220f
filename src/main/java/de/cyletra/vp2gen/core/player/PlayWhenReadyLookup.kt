package de.cyletra.vp2gen.core.player

import kotlinx.coroutines.CoroutineScope

/**
 * Looks up whether the forwarding player should start playback when ready.
 */
internal class PlayWhenReadyLookup(
    private val player: CBCVideoPlayer,
) : suspend (CoroutineScope) -> Boolean {
    /**
     * Read live from the forwarding player each time; nothing is cached.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean = player.forwardingPlayer.playWhenReady
}
