/*
 * Fetches licenses from the offline provider only when the player config says playback is offline.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.model.meta.PlayerConfig

internal suspend fun PlayerPlayoutConfigurator.loadOfflineLicenses(playerConfig: PlayerConfig) {
    if (playerConfig.isOffline) {
        offlineLicenseProvider.getLicenses()
    }
}
