package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.quality.model.PlayerVideoQuality

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards desired quality selections from the quality controller to the player.
 */
internal class QualityCollector(
    private val player: CBCVideoPlayer,
) : FlowCollector<PlayerVideoQuality?> {
    override suspend fun emit(value: PlayerVideoQuality?) {
        // Skips repeats of the last applied quality; null is automatic quality.
        if (value == player.lastDesiredVideoQuality) return
        player.onPreferredVideoQualityChange(value)
        // Stored only after the change call returns, so if it throws, the same value is retried.
        player.lastDesiredVideoQuality = value
    }
}
