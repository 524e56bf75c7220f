package de.cyletra.vp2gen

import kotlinx.coroutines.flow.StateFlow

/**
 * Whether non-linear ads may be shown
 */
public interface PlayerAdvertisementApi {

    public val isNonLinearAdAllowedFlow: StateFlow<Boolean>

    public fun getIsNonLinearAdAllowed(): Boolean

    public fun setAllowNonLinearAd(allow: Boolean)
}
