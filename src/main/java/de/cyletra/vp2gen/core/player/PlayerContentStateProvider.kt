/*
 * Exposes the player content state as a StateFlow, which always holds a current value.
 */
package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.model.meta.PlayerContentState

import kotlinx.coroutines.flow.StateFlow

interface PlayerContentStateProvider {
    val contentStateFlow: StateFlow<PlayerContentState>
}
