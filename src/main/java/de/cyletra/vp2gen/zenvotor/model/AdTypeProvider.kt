/*
 * Classifies the player's current ad as preroll or midroll after switching to the given dispatcher
 * to read player state. It fetches the current period from the timeline and checks whether the
 * current ad group starts at exactly zero microseconds.
 */
package de.cyletra.vp2gen.zenvotor.model

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline

import de.cyletra.vp2gen.zenvotor.AdType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AdTypeProvider(val mainDispatcher: CoroutineDispatcher) {
    suspend fun getAdType(player: Player): AdType {
        return withContext(mainDispatcher) {
            // An ad group placed at time zero is a preroll, anything else a midroll.
            if (player.currentTimeline.getPeriod(
                    player.currentPeriodIndex,
                    Timeline.Period()
                ).getAdGroupTimeUs(player.currentAdGroupIndex) == 0L
            ) {
                AdType.PREROLL
            } else {
                AdType.MIDROLL
            }
        }
    }
}
