/*
 * Snapshot of the player's ad UI state, with every field defaulted or optional and the remaining
 * ad time derived from them.
 */
package de.cyletra.vp2gen.model.advertising

import de.cyletra.vp2gen.zenvotor.AdType
import de.cyletra.vp2gen.zenvotor.model.AdForm

data class PlayerAdState(
    val isAdProgressIndicatorVisible: Boolean = false,
    val isSkipButtonVisible: Boolean = false,
    val commercialsCurrentTimeInSec: Double? = null,
    val adsInAdSlot: Int? = null,
    val currentAdInAdSlot: Int? = null,
    val adProgressPercent: Int? = null,
    val commercialsDurationInSec: Double? = null,
    val adType: AdType? = null,
    val adForm: AdForm? = null
) {
    /**
     * Computed once at construction and null unless both times are set; for example, duration 30.0
     * and current 12.5 give 17.5.
     */
    val durationLeftInSec: Double? = if (commercialsDurationInSec != null && commercialsCurrentTimeInSec != null) {
        commercialsDurationInSec - commercialsCurrentTimeInSec
    } else {
        null
    }
}
