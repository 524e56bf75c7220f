/*
 * Runs launchAdProgressJobs each time the fragment reaches STARTED, and cancels it when the
 * fragment falls below that state.
 */
package de.brilero.vod.ui.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun initAdProgressWhenStarted(fragment: CbcPlayerCoreFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launchAdProgressJobs(fragment)
    }
}
