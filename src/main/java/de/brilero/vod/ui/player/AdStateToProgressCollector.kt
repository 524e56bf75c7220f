/*
 * Maps each ad state, even a null one, to a pair of its duration and current time in seconds, and
 * forwards that pair to the wrapped collector.
 */
package de.brilero.vod.ui.player

import de.cyletra.vp2gen.model.advertising.PlayerAdState
import kotlinx.coroutines.flow.FlowCollector

internal class AdStateToProgressCollector(
    private val collector: FlowCollector<Pair<Double?, Double?>>
) : FlowCollector<PlayerAdState?> {
    override suspend fun emit(value: PlayerAdState?) {
        collector.emit(
            Pair(
                value?.commercialsDurationInSec,
                value?.commercialsCurrentTimeInSec
            )
        )
    }
}
