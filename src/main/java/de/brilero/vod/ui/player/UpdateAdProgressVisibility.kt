/*
 * Shows or hides the ad progress bar and the elapsed/remaining label together.
 */
package de.brilero.vod.ui.player

import android.view.View

internal fun updateAdProgressVisibility(fragment: CbcPlayerCoreFragment, isVisible: Boolean?) {
    fragment.binding.run {
        // A null flag counts as false. Showing resets progress to 0 and blanks the label, while
        // hiding leaves both values untouched.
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
