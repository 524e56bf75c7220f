/*
 * Exposes PlayerAudioService's running state, either as its StateFlow or as the flow's current
 * value.
 */
package de.cyletra.vp2gen.audio

import de.cyletra.vp2gen.PlayerAudioApi
import kotlinx.coroutines.flow.StateFlow

class PlayerAudioFacade : PlayerAudioApi {
    override fun isAudioServiceRunningFlow(): StateFlow<Boolean> {
        return PlayerAudioService.isRunningFlow()
    }

    override fun isAudioServiceRunning(): Boolean {
        return PlayerAudioService.isRunningFlow().value
    }
}
