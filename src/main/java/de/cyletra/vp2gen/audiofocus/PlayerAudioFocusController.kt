/*
 * Publishes player focus events, turning a duck request into a pause when pauseWhenDucking is set
 * and passing every other event through unchanged.
 */
package de.cyletra.vp2gen.audiofocus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PlayerAudioFocusController(
    coroutineScope: CoroutineScope,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PlayerAudioFocusControllerBase(coroutineScope, ioDispatcher), PlayerAudioFocusProvider {

    /**
     * The flag is read as each event passes, so changing it affects only later events; events
     * emitted while nothing collects are lost.
     */
    override val onAudioFocusChange: Flow<PlayerAudioFocusChange> =
        audioFocusChangeEvents.map { change ->
            if (change is PlayerAudioFocusChange.DuckVolume && pauseWhenDucking) {
                PlayerAudioFocusChange.PausePlayback
            } else {
                change
            }
        }
}
