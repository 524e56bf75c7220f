/*
 * Exposes the current track list and mapped track info as read-only state flows, either of which
 * may be null.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.trackselection.MappingTrackSelector

import kotlinx.coroutines.flow.StateFlow

interface PlayerTrackProvider {
    val trackFlow: StateFlow<Tracks?>
    val currentMappedTrackInfoFlow: StateFlow<MappingTrackSelector.MappedTrackInfo?>
}
