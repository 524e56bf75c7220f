/*
 * Picks the player release timeout from remote config, preferring an entry for this device's build
 * model over the configured default, then forcing the result into a fixed range.
 */
package de.cyletra.vp2gen.core.player.usecase

import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.util.DeviceDetection

class PlayerReleaseTimeoutUseCase(
    private val deviceDetection: DeviceDetection,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
) {
    suspend fun getReleaseTimeoutMs(): Long {
        val model = deviceDetection.buildModel
        val releaseTimeoutConfig =
            remoteConfigProvider.getRemoteConfig().metrics.releaseTimeout
        // The first entry whose device equals the model wins; with no match the default is used,
        // so a default of 7000 ends as 1000 below.
        val specific = releaseTimeoutConfig.devices.firstOrNull { it.device == model }?.releaseTimeoutMs
            ?: releaseTimeoutConfig.defaultReleaseTimeoutMs
        // Values outside [1000, 5000) fall back to 1000 ms
        return specific.takeIf { it in (1000L..4999L) } ?: 1000L
    }
}
