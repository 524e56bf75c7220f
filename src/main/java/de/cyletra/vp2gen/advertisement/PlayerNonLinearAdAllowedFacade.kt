/*
 * Exposes the non-linear-ad permission through PlayerAdvertisementApi by forwarding every read,
 * write and flow access to a PlayerNonLinearAdAllowedProvider that Koin injects lazily on first
 * use. It holds no state itself, so all callers share the provider's value.
 */
package de.cyletra.vp2gen.advertisement

import de.cyletra.vp2gen.PlayerAdvertisementApi
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.inject

class PlayerNonLinearAdAllowedFacade :
    PlayerAdvertisementApi,
    PlayerCoreContextAwareKoinComponent {
    private val nonLinearAdAllowedProvider: PlayerNonLinearAdAllowedProvider by inject()

    override val isNonLinearAdAllowedFlow: StateFlow<Boolean>
        get() = nonLinearAdAllowedProvider.isNonLinearAdAllowedFlow

    override fun getIsNonLinearAdAllowed(): Boolean = nonLinearAdAllowedProvider.getIsNonLinearAdAllowed()

    override fun setAllowNonLinearAd(allow: Boolean) = nonLinearAdAllowedProvider.setAllowNonLinearAd(allow)
}
