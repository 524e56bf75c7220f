package de.cyletra.vp2gen.core.player.usecase

import de.cyletra.vp2gen.core.player.PlayerBandwidthController

class PlayerEnoughBandwidthUseCase(private val bandwidthController: PlayerBandwidthController) {
    /**
     * Determines if there's enough bandwidth for given resolution and framerate.
     *
     * @param width width in pixels
     * @param height height in pixels
     * @param frameRate frame rate
     * @return Boolean whether we have enough bandwidth
     */
    suspend fun isEnoughBandwidth(width: Int, height: Int, frameRate: Int): Boolean {
        val bitRate = bandwidthController.bitrateLast10S() / 1000000 // Mbps

        // A zero or negative reading always counts as not enough, even for small resolutions.
        if (bitRate <= 0) return false

        // The first matching tier wins, and both dimensions must reach it. For example, 3840x2160
        // at 60 fps falls to the 1920x1080 tier and needs 4 Mbps.
        return when {
            width >= 4096 && height >= 2160 -> !(if (frameRate >= 50) bitRate < 10 else bitRate < 8)
            width >= 1920 && height >= 1080 -> !(if (frameRate >= 50) bitRate < 4 else bitRate < 3)
            width >= 1280 && height >= 720 -> !(bitRate < 3)
            width >= 960 && height >= 540 -> !(bitRate < 2)
            else -> true
        }
    }
}
