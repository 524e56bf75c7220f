/*
 * Bundles a mutable player snapshot with the latest core error, which stays null until set.
 */
package de.cyletra.vp2gen.model.meta

import de.cyletra.vp2gen.error.PlayerCoreError

class State {

    var playerState = PlayerState()
    var playerError: PlayerCoreError? = null

    override fun toString(): String {
        return "State(playerState=$playerState, playerError=$playerError)"
    }
}
