/*
 * Gives synchronous and observable access to the current User and lets callers replace it.
 */
package de.cyletra.vp2gen.config

import de.gartenia.player.api.User
import kotlinx.coroutines.flow.StateFlow

interface PlayerUserConfigProvider {
    fun getUserConfig(): User?
    fun setUserConfig(userConfig: User)
    val userConfigFlow: StateFlow<User?>
}
