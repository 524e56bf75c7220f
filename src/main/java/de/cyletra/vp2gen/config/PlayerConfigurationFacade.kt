/*
 * Exposes the environment from PlayerEnvironmentProvider through PlayerConfigurationApi without
 * storing anything itself. Both properties delegate to the provider on every access, so callers
 * always get its current value and its own flow.
 */
package de.cyletra.vp2gen.config

import de.cyletra.player.core.internal.environment.PlayerEnvironmentProvider
import de.cyletra.player.core.model.config.PlayerEnvironment
import de.cyletra.vp2gen.PlayerConfigurationApi
import kotlinx.coroutines.flow.StateFlow

class PlayerConfigurationFacade(
    private val environmentProvider: PlayerEnvironmentProvider
) : PlayerConfigurationApi {

    override val environment: PlayerEnvironment
        get() = environmentProvider.environment

    override val environmentFlow: StateFlow<PlayerEnvironment>
        get() = environmentProvider.environmentFlow
}
