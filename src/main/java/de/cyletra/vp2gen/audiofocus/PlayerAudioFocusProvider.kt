/*
 * Exposes the stream of player focus events that playback code collects.
 */
package de.cyletra.vp2gen.audiofocus

import kotlinx.coroutines.flow.Flow

interface PlayerAudioFocusProvider {
    val onAudioFocusChange: Flow<PlayerAudioFocusChange>
}
