/*
 * Runs before content playback. Outside the GameAd domain it switches the control to CONTENT and
 * posts analytics events unless playback failed, then, the first time CONTENT starts, sends
 * StartingVideo, enables close-to-end checks and picks a binge-watch threshold from app config.
 * Every domain then applies the Started state.
 */
package de.brilero.vod.playback.specific.controls

import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.plugin.base.Plugin
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.logger.Log
import de.brilero.vod.playback.generic.contract.PlaybackDomain
import de.brilero.vod.playback.generic.contract.PlaybackEvent
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.playback.generic.contract.VideoContentType
import java.util.concurrent.TimeUnit

class BeforeContentStartPlugin(
    val domain: PlaybackDomain,
    private val control: CbcControl
) : Plugin() {

    override val name: String = "beforeContentStartPlugin"

    override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
        pluginExecute()
    }

    private fun pluginExecute() {
        if (domain != PlaybackDomain.GameAd) {
            Log.d(CbcControl.TAG, "---------------------------------------------------------------------------------------------------------------")
            Log.d(CbcControl.TAG, "beforeContentStartPlugin onExecute")
            Log.d(CbcControl.TAG, "---------------------------------------------------------------------------------------------------------------")

            // PLAYBACK_FAILED is kept as is, so no CONTENT switch and no start events follow a
            // failure.
            if (control.videoContentType != VideoContentType.PLAYBACK_FAILED) {
                control.onVideoContentTypeChanged(VideoContentType.CONTENT)
                control.offerEvent(PlaybackEvent.AnalyticsAssetPlaybackStarted)
                control.offerEvent(PlaybackEvent.BeforeVideoContentStart)
            }

            // Checked after the switch above, so it holds unless playback failed; the
            // startedContent flag, set here, keeps the block from running again while it stays
            // true.
            if (control.videoContentType == VideoContentType.CONTENT && !control.startedContent) {
                control.startedContent = true
                control.onEvent(PlaybackEvent.StartingVideo) // we don't need to send StartingVideo for trailer or ad
                control.shouldCheckCloseToEnd = true

                // Without a Config component or appConfig the previous threshold stays; a null
                // threshold from the settings becomes 0.
                Components.get(Config::class.java)?.appConfig?.let { appConfig ->
                    control.bingeWatchThreshold = (if (control.playerData?.item?.isBrandMovie == true) {
                        appConfig.playerSettings.brandWorldBingeWatchThreshold
                    } else if (control.playerData?.item?.isBrandAudio == true) {
                        appConfig.playerSettings.brandWorldBingeWatchThreshold
                    } else {
                        // duration is taken as seconds and looked up in milliseconds, so 2700
                        // becomes 2,700,000.
                        appConfig.playerSettings.getBingeWatchingThresholdByDuration(TimeUnit.SECONDS.toMillis(control.duration.toLong()))
                    }) ?: 0
                }
            }
        }

        control.applyState(PlaybackState.Started)
    }
}
