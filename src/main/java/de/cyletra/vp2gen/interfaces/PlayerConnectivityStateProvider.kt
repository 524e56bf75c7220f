package de.cyletra.vp2gen.interfaces

import kotlinx.coroutines.flow.Flow

internal interface PlayerConnectivityStateProvider {
    /**
     * Typed as plain Flow, so a current value isn't guaranteed on collect.
     */
    val isConnected: Flow<Boolean>
}
