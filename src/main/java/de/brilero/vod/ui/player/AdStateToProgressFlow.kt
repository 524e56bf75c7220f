/*
 * Adapts a flow of ad states into a flow of duration and current time pairs, converting each state
 * as it is collected.
 */
package de.brilero.vod.ui.player

import de.cyletra.vp2gen.model.advertising.PlayerAdState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AdStateToProgressFlow(
    private val flow: Flow<PlayerAdState?>
) : Flow<Pair<Double?, Double?>> {
    override suspend fun collect(collector: FlowCollector<Pair<Double?, Double?>>) {
        flow.collect(AdStateToProgressCollector(collector))
    }
}
