package de.brilero.vod.ui.player

import de.cyletra.vp2gen.interfaces.PlayerAdProgressProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/*
 * Subscribes to the ad progress provider and apply an onClickListener to the player view as soon
 * as an ad starts; the listener is removed again when no ad is rendering.
 */
internal suspend fun CbcPlayerCoreFragment.initAdProgressCollector(
    adProgressProvider: PlayerAdProgressProvider?
) {
    // Mapping to a Boolean and dropping repeats means the listener only changes when an ad starts
    // or ends, not on every progress update.
    adProgressProvider?.adStateFlow
        ?.map { adProgress -> adProgress != null }
        ?.distinctUntilChanged()
        ?.collectLatest { isAdRendering ->
            withContext(Dispatchers.Main) {
                if (isAdRendering) {
                    binding.exoPlayerView.setOnClickListener(adClickListener)
                } else {
                    binding.exoPlayerView.setOnClickListener(null)
                }
            }
        }
}
