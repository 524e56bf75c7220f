package de.cyletra.player.core.internal.environment

import de.cyletra.player.core.model.config.PlayerEnvironment
import kotlinx.coroutines.flow.StateFlow

/**
 * baseUrl resolves against the environment current at call time, so a later environment change
 * does not alter URLs already built.
 */
interface PlayerEnvironmentProvider {

    /**
     * (preselected) environment used for api calls
     */
    var environment: PlayerEnvironment

    /**
     * flow of API call environment
     */
    val environmentFlow: StateFlow<PlayerEnvironment>

    /**
     * @param forSubdomain optional subdomain
     * @return base url to be used for the player api, depending on the current environment
     */
    fun baseUrl(forSubdomain: String? = null): String
}
