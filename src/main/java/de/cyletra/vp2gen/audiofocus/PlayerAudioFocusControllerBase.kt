package de.cyletra.vp2gen.audiofocus

import android.media.AudioManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class PlayerAudioFocusControllerBase(
    private val coroutineScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : AudioManager.OnAudioFocusChangeListener {

    /**
     * Has no replay and no buffer, so emit suspends until every collector has the event. Events
     * emitted while nothing collects are lost.
     */
    protected val audioFocusChangeEvents = MutableSharedFlow<PlayerAudioFocusChange>()

    var pauseWhenDucking: Boolean = false

    // Runs one event coroutine at a time, in the order the changes arrive
    private val focusEventDispatcher = ioDispatcher.limitedParallelism(1)

    // Maps system focus changes to player events; other focus codes are ignored
    override fun onAudioFocusChange(focusChange: Int) {
        // Each change emits in its own coroutine, so the system callback never blocks on
        // collectors. Launches on this dispatcher run one at a time, so quick successive changes
        // arrive in order.
        coroutineScope.launch(focusEventDispatcher) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> audioFocusChangeEvents.emit(PlayerAudioFocusChange.RestartPlayback)
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> audioFocusChangeEvents.emit(PlayerAudioFocusChange.DuckVolume)
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> audioFocusChangeEvents.emit(PlayerAudioFocusChange.PausePlayback)
            }
        }
    }
}
