/*
 * Decides whether UHD playback is allowed for a video. The device's build model must appear in the
 * remote config's UHD device list. The user's permitted quality for that stream kind must also
 * reach ULTRA.
 */
package de.cyletra.vp2gen.quality.model.usecase

import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.model.meta.QualityType
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.StreamType
import de.cyletra.vp2gen.util.DeviceDetection

class IsUhdAllowedUseCase(
    private val playerConfigProvider: PlayerConfigProvider,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val deviceDetection: DeviceDetection,
) {
    suspend fun isUhdAllowed(videoConfig: VideoConfig): Boolean {
        val type = videoConfig.type
        val uhdDevices = remoteConfigProvider.getRemoteConfig().streaming.uhdDevices
        val buildModel = deviceDetection.buildModel
        // The && short-circuits, so the player config is fetched only when the device model is in
        // the list.
        return uhdDevices.any { buildModel == it } &&
            playerConfigProvider.getPlayerConfig().userPermissions
                .let {
                    // Live streams and live events both use liveQuality; every other type uses
                    // vodQuality.
                    if ((type == StreamType.LIVE_STREAM) || (type == StreamType.LIVE_EVENT)) {
                        it.liveQuality
                    } else {
                        it.vodQuality
                    }
                }.let {
                    // The comparison is by order, so ULTRA or any type with a higher order passes.
                    it.order >= QualityType.ULTRA.order
                }
    }
}
