/*
 * Matches when the current video config from the injected provider has isLivestream true. A null
 * config or a false flag yields false, whatever the player state.
 */
package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.model.meta.PlayerState

import org.koin.core.component.inject

class Livestream : AbstractCondition, PlayerCoreContextAwareKoinComponent {
    private val videoConfigController: PlayerVideoConfigProvider by inject()

    override suspend fun isMet(state: PlayerState?): Boolean {
        return videoConfigController.getVideoConfig()?.isLivestream == true
    }
}
