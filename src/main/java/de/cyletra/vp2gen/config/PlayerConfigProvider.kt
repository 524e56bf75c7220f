/*
 * Contract for reading, replacing and observing the player config; the getter returns non-null
 * while the flow may hold null.
 */
package de.cyletra.vp2gen.config

import de.cyletra.vp2gen.model.meta.PlayerConfig
import kotlinx.coroutines.flow.StateFlow

interface PlayerConfigProvider {
    fun getPlayerConfig(): PlayerConfig
    fun setPlayerConfig(playerConfig: PlayerConfig)
    val playerConfigFlow: StateFlow<PlayerConfig?>
}
