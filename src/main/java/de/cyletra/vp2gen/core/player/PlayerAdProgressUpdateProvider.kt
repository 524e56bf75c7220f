/*
 * Callbacks that report ad playback to the player: progress as a percent and in seconds (all
 * nullable), the position within the ad slot with type and form, and skip button visibility.
 */
package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.zenvotor.AdType
import de.cyletra.vp2gen.zenvotor.model.AdForm

interface PlayerAdProgressUpdateProvider {

    fun updateAdProgress(
        adProgressPercent: Int?,
        commercialsDurationInSec: Double?,
        commercialsCurrentTimeInSeconds: Double?
    )

    fun updateAdState(
        adsInAdSlot: Int,
        currentAdInAdSlot: Int,
        adType: AdType?,
        adForm: AdForm
    )

    fun updateSkipAdVisibility(isSkipButtonVisible: Boolean)
}
