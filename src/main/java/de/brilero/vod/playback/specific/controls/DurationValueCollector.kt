/*
 * Keeps the control's atomic content duration up to date from each player state. The player's
 * reported duration is used for real content. During ads, or when the duration is missing or below
 * 30 ms, the content item's run length is used instead.
 */
package de.brilero.vod.playback.specific.controls

import de.cyletra.vp2gen.model.meta.PlayerContentState
import kotlinx.coroutines.flow.FlowCollector

class DurationValueCollector(private val control: CbcControl) : FlowCollector<PlayerContentState> {
    override suspend fun emit(value: PlayerContentState) {
        control.contentItem?.let { contentItem ->
            if (value.isAdPlaying || (value.contentDurationMs ?: 0L) < 30L) {
                // The run-length fallback is written only when nothing has played yet or the
                // current item is the last played one. Otherwise the stored duration is left
                // unchanged.
                if (control.lastPlayedContent == null) {
                    control.atomicContentDurationMs.set(contentItem.runLength)
                } else if (control.contentItem?.contentId == control.lastPlayedContent) {
                    control.atomicContentDurationMs.set(contentItem.runLength)
                }
            } else {
                control.atomicContentDurationMs.set(value.contentDurationMs ?: 0L)
            }
        }
    }
}
