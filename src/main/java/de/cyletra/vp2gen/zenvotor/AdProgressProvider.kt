/*
 * Turns a player's ad state into a flow that emits an AdProgress while an ad plays and null
 * otherwise. A channelFlow gets a Unit signal from the listener on track or playback-state
 * changes, and from a one-second ticker. Each signal is mapped by reading the player's current ad
 * group, ad index and playing state. flowOn keeps listener registration and player reads on the
 * main thread. The listener is removed when collection stops.
 */
package de.cyletra.vp2gen.zenvotor

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks

import de.cyletra.vp2gen.zenvotor.model.AdProgress

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal fun Player.adProgress(): Flow<AdProgress?> = let { player ->
    channelFlow {
        val listener = createPlayerListener(channel = this)
        addListener(listener)
        // Tick once per second so the progress is refreshed while an ad plays
        launch {
            while (isActive) {
                // The first send happens at once, so a collector gets a value as soon as it
                // starts.
                send(Unit)
                delay(1000)
            }
        }
        awaitClose { player.removeListener(listener) }
    }.map {
        // Values are not deduplicated, so the same AdProgress or null repeats every second.
        if (player.isPlayingAd) {
            AdProgress(
                groupIndex = player.currentAdGroupIndex,
                indexInGroup = player.currentAdIndexInAdGroup,
                paused = !player.isPlaying,
            )
        } else {
            null
        }
    }
}.flowOn(Dispatchers.Main)

private fun createPlayerListener(
    channel: ProducerScope<Unit>,
): Player.Listener = object : Player.Listener {
    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
        // trySend does not suspend, which suits a plain callback; a send to a closed channel is
        // simply dropped.
        channel.trySend(Unit)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        channel.trySend(Unit)
    }
}
