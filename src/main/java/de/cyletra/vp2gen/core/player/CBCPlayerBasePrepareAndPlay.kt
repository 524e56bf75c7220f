package de.cyletra.vp2gen.core.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CBCPlayerBase.prepareAndPlay(playWhenReady: Boolean?) {
    withContext(Dispatchers.Main) {
        // Prepare runs first; playback starts once ready only if playWhenReady ends up true.
        cbcForwardingPlayer.prepare()
        // Falls back to the configured autoplay setting when no explicit value is given
        cbcForwardingPlayer.playWhenReady = playWhenReady ?: playerConfigProvider.getPlayerConfig().isAutoplay
    }
}
