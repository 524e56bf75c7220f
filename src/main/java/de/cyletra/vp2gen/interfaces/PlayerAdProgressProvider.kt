/*
 * Exposes ad playback state as a StateFlow that may be null and non-linear ad clicks as a
 * SharedFlow, with suspending queries for clickability and an optional advisor URL.
 */
package de.cyletra.vp2gen.interfaces

import de.cyletra.vp2gen.model.advertising.PlayerAdState
import java.net.URL
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface PlayerAdProgressProvider {
    val adStateFlow: StateFlow<PlayerAdState?>
    val onNonLinearAdClick: SharedFlow<Unit>

    suspend fun isAdClickable(): Boolean

    suspend fun getAdvisorURL(): URL?
}
