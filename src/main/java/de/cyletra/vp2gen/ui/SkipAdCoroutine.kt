/*
 * Forwards an ad-skip request to the given player.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.core.player.CBCVideoPlayer

internal suspend fun skipAdCoroutine(
    player: CBCVideoPlayer
) {
    player.requestSkipAd()
}
