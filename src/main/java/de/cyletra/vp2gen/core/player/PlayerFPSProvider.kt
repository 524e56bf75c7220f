package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.model.PlayerFPS
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Samples taken while an ad plays, and negative values, are never reported.
 */
interface PlayerFPSProvider {
    /**
     * [Flow] to get the current fps value
     */
    val fpsFlow: Flow<Double>

    /**
     * [Flow] to get the average fps of the last 60 values
     */
    val fps60Flow: Flow<Double>

    /**
     * [Flow] to get a list of the last 60 fps values
     */
    val lastFpsFlow: StateFlow<List<PlayerFPS>>
}
