/*
 * Forwards each emitted subtitle language, with the base's track selector, to the base's
 * subtitle-change use case.
 */
package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.model.meta.PlayerLanguage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

internal class CBCPlayerBaseSubtitleCollector<T>(private val base: CBCPlayerBase) : FlowCollector<PlayerLanguage> {
    override suspend fun emit(value: PlayerLanguage) {
        // Uses the same mutex as the audio language collector, so their track selector updates
        // never interleave.
        base.trackSelectorMutex.withLock {
            base.subtitleChangeUseCase.onSubtitleChange(value, base.getTrackSelector())
        }
    }
}
