/*
 * Streams ad progress into the fragment, and returns at once if there is no provider or no ad
 * state flow.
 */
package de.brilero.vod.ui.player

internal suspend fun collectAdProgress(fragment: CbcPlayerCoreFragment) {
    val adStateProvider = fragment.getAdProgressProvider() ?: return
    val adStateFlow = adStateProvider.adStateFlow ?: return
    AdStateToProgressFlow(adStateFlow)
        .collect(AdProgressCollector(fragment))
}
