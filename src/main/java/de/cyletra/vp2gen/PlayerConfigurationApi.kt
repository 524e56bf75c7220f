package de.cyletra.vp2gen

import de.cyletra.player.core.model.config.PlayerEnvironment
import kotlinx.coroutines.flow.StateFlow

/**
 * Configuration API
 */
public interface PlayerConfigurationApi {

    /**
     * The flow reports environment changes; the plain call reads the current value once.
     */
    public fun getEnvironmentFlow(): StateFlow<PlayerEnvironment>
    public fun getEnvironment(): PlayerEnvironment

}
