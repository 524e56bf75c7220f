/*
 * Supplies the current bandwidth as a flow of human-readable strings.
 */
package de.cyletra.vp2gen.core.player

import kotlinx.coroutines.flow.Flow

internal interface PlayerBandwidthProvider {
    fun getBandwidthFlow(): Flow<String>
}
