/*
 * Restarts visibility collection each time the fragment reaches STARTED and cancels it below that
 * state.
 */
package de.brilero.vod.ui.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun repeatAdProgressVisibility(fragment: CbcPlayerCoreFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectAdProgressVisibility(fragment)
    }
}
