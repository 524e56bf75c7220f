/*
 * Converts ad duration and current time from seconds to milliseconds and hands them to the
 * fragment's commercials time update.
 */
package de.brilero.vod.ui.player

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards the ad duration and current time (in seconds) to the fragment as milliseconds.
 */
internal class AdProgressCollector(
    private val fragment: CbcPlayerCoreFragment
) : FlowCollector<Pair<Double?, Double?>> {
    override suspend fun emit(value: Pair<Double?, Double?>) {
        val duration = value.first
        val currentTime = value.second
        // A pair with either value null, as from a null ad state, is dropped.
        if (duration != null && currentTime != null) {
            // toLong truncates first, so 12.9 s becomes 12000 ms.
            fragment.updateCommercialsTime(
                commercialsCurrentTime = TimeUnit.SECONDS.toMillis(currentTime.toLong()),
                commercialsDuration = TimeUnit.SECONDS.toMillis(duration.toLong())
            )
        }
    }
}
