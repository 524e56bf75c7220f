/*
 * Declares audio-service status, as a StateFlow or a one-off Boolean.
 */
package de.cyletra.vp2gen

import kotlinx.coroutines.flow.StateFlow

/**
 * Audio player API
 */
public interface PlayerAudioApi {
    public fun isAudioServiceRunningFlow(): StateFlow<Boolean>
    public fun isAudioServiceRunning(): Boolean

}
