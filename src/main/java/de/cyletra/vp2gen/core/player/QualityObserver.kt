/*
 * Collects the selected-quality flow into a QualityCollector, so this call suspends until the flow
 * completes or the coroutine is cancelled.
 */
package de.cyletra.vp2gen.core.player

import kotlinx.coroutines.CoroutineScope

/**
 * Forwards quality selection changes to the player.
 */
internal class QualityObserver(
    private val player: CBCVideoPlayer,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        player.videoQualityController.selectedQualityFlow.collect(QualityCollector(player))
    }
}
