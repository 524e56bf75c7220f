package de.cyletra.vp2gen.interfaces

import de.cyletra.vp2gen.core.player.PlayerAdProgressUpdateProvider
import de.cyletra.vp2gen.zenvotor.model.AdMetadata
import java.net.URL

interface ZenvotorCallbackListener: PlayerAdProgressUpdateProvider {
    fun updateAdProgressIndicatorVisibility(isAdProgressIndicatorVisible: Boolean,
                                            isSkipButtonVisible: Boolean)

    /**
     * Takes a suspending supplier, not a URL, so the URL is resolved when called and may be null.
     */
    fun updateAdCallback(callback: suspend () -> URL?)

    fun updateAdMetadata(adMetadata: AdMetadata?)

    fun onNonLinearAdClick()

    fun onAdSkipped()
    fun playingNonLinearAd(isPlaying: Boolean)

    fun updateIsAdClickable(isClickable: Boolean?)

    /**
     * An ad slot started playing its first ad.
     */
    fun adSlotStart()

    /**
     * Whether the player plays an ad right now.
     */
    fun isPlayingAd(): Boolean
}
