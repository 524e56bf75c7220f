/*
 * Forwards each change of the ad indicator's visibility flag to updateAdProgressVisibility.
 */
package de.brilero.vod.ui.player

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun collectAdProgressVisibility(fragment: CbcPlayerCoreFragment) {
    val adProgressProvider = fragment.getAdProgressProvider() ?: return
    // Null states map to null, which hides the views; repeated values are skipped.
    adProgressProvider.adStateFlow?.map { it?.isAdProgressIndicatorVisible }
        ?.distinctUntilChanged()
        ?.collect { isVisible ->
            updateAdProgressVisibility(fragment, isVisible)
        }
}
