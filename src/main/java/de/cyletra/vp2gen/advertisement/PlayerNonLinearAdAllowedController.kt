package de.cyletra.vp2gen.advertisement

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Starts as true, so non-linear ads stay allowed until setAllowNonLinearAd(false) is called.
 */
class PlayerNonLinearAdAllowedController : PlayerNonLinearAdAllowedProvider {
    /**
     * It is exposed as a state flow to indicate if non linear ad is allowed at any given time.
     */
    private val _isNonLinearAdAllowedFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)

    override val isNonLinearAdAllowedFlow: StateFlow<Boolean>
        get() = _isNonLinearAdAllowedFlow

    override fun getIsNonLinearAdAllowed(): Boolean = _isNonLinearAdAllowedFlow.value

    override fun setAllowNonLinearAd(allow: Boolean) {
        // Setting the current value again emits nothing, because StateFlow skips equal values.
        _isNonLinearAdAllowedFlow.value = allow
    }

    /**
     * Back to the start state: non-linear ads are allowed again.
     */
    fun reset() {
        _isNonLinearAdAllowedFlow.value = true
    }
}
