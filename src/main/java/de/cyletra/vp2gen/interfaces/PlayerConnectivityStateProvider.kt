/*
 * Reports connectivity as a Flow of Boolean values rather than a one-time check.
 */
package de.cyletra.vp2gen.interfaces

import kotlinx.coroutines.flow.Flow

interface PlayerConnectivityStateProvider {
    fun isConnected(): Flow<Boolean>
}
