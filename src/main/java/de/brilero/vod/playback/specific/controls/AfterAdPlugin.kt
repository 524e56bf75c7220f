/*
 * Player plugin that, when run, switches the control's content type to GAME, but only if it was
 * built for the GameAd domain; in every other domain it just logs.
 */
package de.brilero.vod.playback.specific.controls

import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.plugin.base.Plugin
import de.brilero.vod.api.logger.Log
import de.brilero.vod.playback.generic.contract.PlaybackDomain
import de.brilero.vod.playback.generic.contract.VideoContentType

class AfterAdPlugin(
    val domain: PlaybackDomain,
    private val control: CbcControl
) : Plugin() {

    override val name: String = "afterAdPlugin"
    /**
     * The event and reasons are ignored; the behaviour depends only on the domain fixed at
     * construction.
     */
    override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
        pluginExecute()
    }


    private fun pluginExecute() {
        Log.d(CbcControl.TAG, "afterAdPlugin onExecute")
        if (domain == PlaybackDomain.GameAd)
            control.onVideoContentTypeChanged(VideoContentType.GAME)

    }
}
