package de.cyletra.vp2gen.interfaces

import de.cyletra.vp2gen.zenvotor.model.AdMetadata

interface ZenvotorAdControlCallbackListener {
    fun playAd(videoUrl: String)

    fun onAdSkipRequested()

    /**
     * Only adSlotFinished suspends; the other callbacks must return without suspending.
     */
    suspend fun adSlotFinished()
    fun onLoadError(errorMessage: String)

    fun onInitializeError(errorMessage: String)

    fun onAdMetadata(adMetadata: AdMetadata?)

    /**
     * The ad that plays failed, outside of an ad slot.
     */
    fun onAdError(errorMessage: String)
}
