/*
 * Maps a playback domain to the control that will play it. Radio and WebChannels get a new
 * RadioControl built on each call. Vod, GameAd and every other domain reuse one of the three
 * controls passed to the constructor, any of which may be null.
 */
package de.brilero.vod.playback.specific.factory

import android.content.Context
import android.view.View

import com.google.android.exoplayer2.ui.PlayerView

import de.brilero.vod.playback.generic.ControlFactory
import de.brilero.vod.playback.generic.contract.PlaybackDomain
import de.brilero.vod.playback.generic.controls.PlaybackControl
import de.brilero.vod.playback.specific.controls.CbcControl
import de.brilero.vod.playback.specific.controls.RadioControl

import java.lang.ref.WeakReference

class ControlFactoryImp(
    private val exoRadioPlayerView: View,
    private val cbcControlVOD : CbcControl?,
    private val cbcControlAUDIO : CbcControl?,
    private val cbcControlGAMEAD : CbcControl?
) : ControlFactory {
    override fun createControl(
        domain: PlaybackDomain,
        context: WeakReference<Context>
    ): PlaybackControl<*>? {
        return  when (domain) {
            PlaybackDomain.Radio,
            PlaybackDomain.WebChannels -> {

                // If the weak context has been cleared, null is returned and no radio control
                // exists. The view cast throws if exoRadioPlayerView is not a PlayerView.
                context.get()?.let { context ->
                    RadioControl(
                        context = context,
                        domain = domain,
                        playerView = exoRadioPlayerView as PlayerView
                    )

                }

            }
            PlaybackDomain.Vod -> cbcControlVOD
            else -> {
                // Any domain not named above, not just audio, falls through to cbcControlAUDIO.
                when (domain) {
                    PlaybackDomain.GameAd -> {
                        cbcControlGAMEAD
                    }
                    else -> {

                        cbcControlAUDIO

                    }

                }
            }
        }
    }



}
