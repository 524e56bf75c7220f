/*
 * Publishes player focus events where regaining focus also restores ducked volume. Each base event
 * expands into a small inner flow: with pauseWhenDucking set, a duck request becomes a pause;
 * without it, a gain yields RestartPlayback followed by UnDuckVolume.
 */
package de.cyletra.vp2gen.audiofocus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

class PlayerAudioFocusControllerPreO(
    coroutineScope: CoroutineScope,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PlayerAudioFocusControllerBase(coroutineScope, ioDispatcher), PlayerAudioFocusProvider {

    /**
     * flatMapLatest cancels the previous inner flow when a newer event arrives, so a restart and
     * unduck pair still being emitted can be cut short.
     */
    override val onAudioFocusChange: Flow<PlayerAudioFocusChange> =
        audioFocusChangeEvents.flatMapLatest {
            flow {
                when {
                    (it is PlayerAudioFocusChange.DuckVolume && pauseWhenDucking) ->
                        emit(PlayerAudioFocusChange.PausePlayback)
                    // On regaining focus without pause-on-duck, the ducked volume is restored as well
                    (it is PlayerAudioFocusChange.RestartPlayback && pauseWhenDucking.not()) -> {
                        // Example: with the flag false, AUDIOFOCUS_GAIN gives RestartPlayback,
                        // then UnDuckVolume; with the flag true, the gain passes as
                        // RestartPlayback alone.
                        emit(PlayerAudioFocusChange.RestartPlayback)
                        emit(PlayerAudioFocusChange.UnDuckVolume)
                    }
                    else ->
                        emit(it)
                }
            }
        }
}
