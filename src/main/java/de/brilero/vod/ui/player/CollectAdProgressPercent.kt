/*
 * Pushes each non-null ad progress percent from the provider's ad state flow to
 * setAdProgressPercent.
 */
package de.brilero.vod.ui.player

import kotlinx.coroutines.flow.mapNotNull

internal suspend fun collectAdProgressPercent(fragment: CbcPlayerCoreFragment) {
    val adProgressProvider = fragment.getAdProgressProvider() ?: return
    // Null states and null percents are dropped, so the bar keeps its last value.
    adProgressProvider.adStateFlow?.mapNotNull { it?.adProgressPercent }
        ?.collect { progressPercent ->
            setAdProgressPercent(fragment, progressPercent)
        }
}
