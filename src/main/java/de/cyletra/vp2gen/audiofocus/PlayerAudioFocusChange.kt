/*
 * Lists the four player reactions that audio focus changes are translated into.
 */
package de.cyletra.vp2gen.audiofocus

sealed interface PlayerAudioFocusChange {
    object DuckVolume : PlayerAudioFocusChange
    object UnDuckVolume : PlayerAudioFocusChange
    object PausePlayback : PlayerAudioFocusChange
    object RestartPlayback : PlayerAudioFocusChange
}
