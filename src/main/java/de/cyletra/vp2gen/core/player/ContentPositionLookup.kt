package de.cyletra.vp2gen.core.player

import kotlinx.coroutines.CoroutineScope

/**
 * Looks up the current content position from the forwarding player.
 */
internal class ContentPositionLookup(
    private val player: CBCVideoPlayer,
) : suspend (CoroutineScope) -> Long {
    /**
     * During an ad, ExoPlayer reports the position in the content, not the ad.
     */
    override suspend fun invoke(scope: CoroutineScope): Long = player.forwardingPlayer.contentPosition
}
