/*
 * Builds AdProgressObserver instances for one player. Each create call returns a new observer,
 * while the coroutine scope and event manager come lazily from Koin and are shared by every
 * observer this factory makes.
 */
package de.cyletra.vp2gen.zenvotor

import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.core.player.CBCForwardingPlayer
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.inject

class AdProgressObserverFactory(
    private val player: CBCForwardingPlayer
) : PlayerCoreContextAwareKoinComponent {

    private val coroutineScope: CoroutineScope by inject()
    private val eventManager: PluginEventManager by inject()

    fun create(): AdProgressObserver {
        return AdProgressObserver(
            player = player,
            coroutineScope = coroutineScope,
            eventManager = eventManager,
        )
    }

}
