/*
 * Forwards each emitted audio language, with the base's track selector, to the base's
 * language-change use case.
 */
package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.model.meta.PlayerLanguage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

internal class CBCPlayerBaseAudioLanguageCollector<T>(private val base: CBCPlayerBase) : FlowCollector<PlayerLanguage> {
    override suspend fun emit(value: PlayerLanguage) {
        // The subtitle collector holds this same mutex, so the two collectors' track selector
        // updates run one at a time.
        base.trackSelectorMutex.withLock {
            base.languageChangeUseCase.onLanguageChange(value, base.getTrackSelector())
        }
    }
}
