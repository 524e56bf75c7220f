package de.cyletra.vp2gen.core.player

import kotlinx.coroutines.CoroutineScope

/**
 * Looks up the track selector of the CBC forwarding player.
 */
internal class TrackSelectorLookup(
    private val player: CBCVideoPlayer,
) : suspend (CoroutineScope) -> PlayerTrackSelector? {
    /**
     * Read on every call, from cbcForwardingPlayer rather than forwardingPlayer.
     */
    override suspend fun invoke(scope: CoroutineScope): PlayerTrackSelector? = player.cbcForwardingPlayer.trackSelector
}
