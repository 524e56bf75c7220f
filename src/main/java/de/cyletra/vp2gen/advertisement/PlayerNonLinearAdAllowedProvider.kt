/*
 * A contract for one non-linear-ad permission flag that can be read directly, observed as a
 * StateFlow, or set.
 */
package de.cyletra.vp2gen.advertisement

import kotlinx.coroutines.flow.StateFlow

interface PlayerNonLinearAdAllowedProvider {
    fun getIsNonLinearAdAllowed(): Boolean

    val isNonLinearAdAllowedFlow: StateFlow<Boolean>

    fun setAllowNonLinearAd(allow: Boolean)
}
