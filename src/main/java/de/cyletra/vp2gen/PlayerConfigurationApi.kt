/*
 * Declares the player environment, both as a StateFlow to observe changes and as a plain current
 * value.
 */
package de.cyletra.vp2gen

import de.cyletra.player.core.model.config.PlayerEnvironment
import kotlinx.coroutines.flow.StateFlow

/**
 * Configuration API
 */
public interface PlayerConfigurationApi {

    public val environmentFlow: StateFlow<PlayerEnvironment>
    public val environment: PlayerEnvironment

}
