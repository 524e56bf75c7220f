/*
 * Hands the player and user configs to the configurator for client error reporting;
 * launchPlayoutTasks runs this in its own coroutine.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.gartenia.player.api.User

internal fun PlayerPlayoutConfigurator.reportClientErrorInformation(playerConfig: PlayerConfig, userConfig: User) {
    setClientErrorReportingInformation(
        playerConfig,
        userConfig,
    )
}
