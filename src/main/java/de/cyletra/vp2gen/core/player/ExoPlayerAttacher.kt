package de.cyletra.vp2gen.core.player

import kotlinx.coroutines.CoroutineScope

/**
 * Binds the forwarding player to the player view, if there is one.
 */
internal class ExoPlayerAttacher(
    private val player: CBCVideoPlayer,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When there is no player view, nothing is bound and no error is raised.
        player.exoPlayerView?.player = player.forwardingPlayer
    }
}
