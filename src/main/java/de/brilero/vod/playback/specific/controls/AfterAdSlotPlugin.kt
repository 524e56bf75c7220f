/*
 * Player plugin run after an ad slot: in the GameAd domain it first reports whether game ads
 * played, then sends AfterAdSlotsFinished and switches the control back to CONTENT in every
 * domain.
 */
package de.brilero.vod.playback.specific.controls

import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.plugin.base.Plugin
import de.brilero.vod.api.config.model.player.AdType
import de.brilero.vod.api.logger.Log
import de.brilero.vod.playback.generic.contract.PlaybackDomain
import de.brilero.vod.playback.generic.contract.PlaybackEvent
import de.brilero.vod.playback.generic.contract.VideoContentType

class AfterAdSlotPlugin(
    val domain: PlaybackDomain,
    private val control: CbcControl
) : Plugin() {

    override val name: String = "afterAdSlotPlugin"

    override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
        pluginExecute()
    }

    private fun pluginExecute() {
        Log.d(CbcControl.TAG, "afterAdSlotPlugin onExecute ...")
        if(domain == PlaybackDomain.GameAd) {
            // Game ads count as played if a game midroll was started or the ad type is PRE_ROLL;
            // otherwise NoGameAd is sent instead of GameAdsFinished.
            if (control.isGameMidrollStarted || control.adType == AdType.PRE_ROLL)
                control.onEvent(PlaybackEvent.GameAdsFinished)
            else
                control.onEvent(PlaybackEvent.NoGameAd)
            // Cleared so that the next slot's check starts from false.
            control.isGameMidrollStarted = false
        }
        control.onEvent(PlaybackEvent.AfterAdSlotsFinished)
        control.onVideoContentTypeChanged(VideoContentType.CONTENT)
    }
}
