/*
 * Builds the focus request a player hands to the audio manager on API 26 and later, combining
 * media attributes, ducking behaviour and the change callback.
 */
package de.cyletra.vp2gen.audiofocus

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

class PlayerAudioRequestBuilder {

    @RequiresApi(Build.VERSION_CODES.O)
    fun buildAudioRequest(
        pauseWhenDucking: Boolean,
        listener: AudioManager.OnAudioFocusChangeListener
    ): AudioFocusRequest {
        // Requests lasting focus for music playback; willPauseWhenDucked tells the system the app
        // pauses rather than lowering its volume, and the listener receives the focus changes.
        return AudioFocusRequest
            .Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .setWillPauseWhenDucked(pauseWhenDucking)
            .setOnAudioFocusChangeListener(listener)
            .build()
    }
}
