/*
 * Publishes the latest track list and mapped track info as state flows for observers of
 * PlayerTrackProvider. onTrackChanged emits tracks only when the given player id equals the id of
 * the player currently returned by the provider, so events from other player instances are
 * dropped. notifyNewTrackInfo replaces the mapped info without any check.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.trackselection.MappingTrackSelector

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PlayerTrackController(private val playerProvider: PlayerProvider) : PlayerTrackProvider {
    private val _trackFlow = MutableStateFlow<Tracks?>(null)
    override val trackFlow: StateFlow<Tracks?> = _trackFlow

    private val currentMappedTrackInfoMutableFlow = MutableStateFlow<MappingTrackSelector.MappedTrackInfo?>(null)
    override val currentMappedTrackInfoFlow: StateFlow<MappingTrackSelector.MappedTrackInfo?>
        get() = currentMappedTrackInfoMutableFlow.asStateFlow()

    /**
     * The cast throws if the provided player is not a CBCForwardingPlayer. A tracks value equal to
     * the current one is conflated by the StateFlow.
     */
    suspend fun onTrackChanged(tracks: Tracks?, playerId: String?) {
        val exoPlayer = playerProvider.provideExoPlayer()
        (exoPlayer as CBCForwardingPlayer).let {
            if (it.playerId != playerId) return
        }

        _trackFlow.emit(tracks)
    }

    fun notifyNewTrackInfo(trackInfo: MappingTrackSelector.MappedTrackInfo?) {
        currentMappedTrackInfoMutableFlow.value = trackInfo
    }
}
