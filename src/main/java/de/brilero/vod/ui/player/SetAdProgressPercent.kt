package de.brilero.vod.ui.player

/**
 * The percent is passed to setProgress unchanged, with no clamping here.
 */
internal fun setAdProgressPercent(fragment: CbcPlayerCoreFragment, progressPercent: Int) {
    fragment.binding.adProgress.setProgress(progressPercent)
}
