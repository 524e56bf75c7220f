/*
 * Matches when the video config provider currently reports stream type FAST, ignoring the player
 * state. Koin resolves the provider lazily on first use, and a null config yields false.
 */
package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.model.meta.PlayerState
import de.cyletra.vp2gen.model.source.StreamType

import org.koin.core.component.inject

class Fast : AbstractCondition, PlayerCoreContextAwareKoinComponent {
    private val videoConfigController: PlayerVideoConfigProvider by inject()

    override suspend fun isMet(state: PlayerState?): Boolean {
        return videoConfigController.getVideoConfig()?.type === StreamType.FAST
    }
}
