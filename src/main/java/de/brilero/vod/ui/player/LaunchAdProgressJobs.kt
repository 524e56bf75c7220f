/*
 * Launches two sibling coroutines in the caller's scope that follow the provider's ad state flow.
 * One shows or hides the bar and time label, and the other writes the percent into the bar. The
 * function returns right after launching, so the jobs run until the scope is cancelled or the flow
 * ends.
 */
package de.brilero.vod.ui.player

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.launchAdProgressJobs(fragment: CbcPlayerCoreFragment) {
    // There is no early return here: with a null provider, both jobs start and finish at once.
    val adProgressProvider = fragment.getAdProgressProvider()
    // Show ad progress in the UI.
    launch {
        // This has no distinctUntilChanged, so every visible emission runs the reset below again.
        adProgressProvider?.adStateFlow?.map { it?.isAdProgressIndicatorVisible }
            ?.collect { isVisible ->
                fragment.binding.run {
                    // A null flag counts as hidden.
                    if (isVisible == true) {
                        adProgress.setProgress(0)
                        timeElapsedRemaining.text = ""
                        timeElapsedRemaining.visibility = View.VISIBLE
                        adProgress.visibility = View.VISIBLE
                    } else {
                        timeElapsedRemaining.visibility = View.INVISIBLE
                        adProgress.visibility = View.INVISIBLE
                    }
                }
            }
    }

    launch {
        adProgressProvider?.adStateFlow?.mapNotNull { it?.adProgressPercent }
            ?.collect { progressPercent ->
                fragment.binding.adProgress.setProgress(progressPercent)
            }
    }
}
