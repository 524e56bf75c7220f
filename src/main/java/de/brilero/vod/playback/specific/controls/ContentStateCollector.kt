package de.brilero.vod.playback.specific.controls

import de.cyletra.vp2gen.model.meta.PlayerContentState

/**
 * The action of CbcControl's content state collection: hands each state to updateContentState.
 */
internal class ContentStateCollector(
    private val control: CbcControl
) : suspend (PlayerContentState) -> Unit {
    override suspend fun invoke(value: PlayerContentState) {
        control.updateContentState(value)
    }
}
