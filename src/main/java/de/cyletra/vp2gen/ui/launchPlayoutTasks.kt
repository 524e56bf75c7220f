/*
 * Runs client error reporting and session start as two sibling coroutines in the receiver scope,
 * so neither waits for the other.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.gartenia.player.api.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchPlayoutTasks(
    configurator: PlayerPlayoutConfigurator,
    playerConfig: PlayerConfig,
    userConfig: User
) {
    // Launch order does not fix completion order, so callers cannot assume error info is set
    // first.
    launch {
        configurator.reportClientErrorInformation(playerConfig, userConfig)
    }
    launch {
        configurator.startSession()
    }
}
