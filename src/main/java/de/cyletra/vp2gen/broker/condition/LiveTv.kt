/*
 * Matches when the injected video config provider reports a config whose type is LIVE_STREAM. The
 * player state is ignored, and a null config yields false.
 */
package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.model.meta.PlayerState
import de.cyletra.vp2gen.model.source.StreamType

import org.koin.core.component.inject

class LiveTv : AbstractCondition, PlayerCoreContextAwareKoinComponent {
    private val videoConfigController: PlayerVideoConfigProvider by inject()

    override suspend fun isMet(state: PlayerState?): Boolean {
        return videoConfigController.getVideoConfig()?.type === StreamType.LIVE_STREAM
    }
}
