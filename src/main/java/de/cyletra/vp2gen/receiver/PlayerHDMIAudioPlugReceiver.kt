/*
 * Handles HDMI audio plug broadcasts on TV devices. It pauses or stops playback when the output is
 * unplugged, and resumes an ad when the output is plugged back in. register stores a stop callback
 * and registers this receiver for the broadcast. onReceive acts only when deviceDetection reports
 * a TV: it leaves a breadcrumb with the plug state, then launches work in the supplied scope that
 * reads the current video config and drives the controls API.
 */
package de.cyletra.vp2gen.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerControlsApi
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.util.DeviceDetection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlayerHDMIAudioPlugReceiver(
    private val videoConfigProvider: PlayerVideoConfigProvider,
    private val coroutineScope: CoroutineScope,
    private val deviceDetection: DeviceDetection,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val controlsApi: PlayerControlsApi = PlayerApi.controls
) : BroadcastReceiver() {
    /**
     * This stays a no-op until register supplies a callback, and only livestreams on unplug invoke
     * it.
     */
    private var playerStop: () -> Unit = {}

    companion object {
        const val PLUGGED = 1
        const val UNPLUGGED = 0
    }

    /**
     * Each call replaces the stored callback and registers this receiver with the given context
     * again.
     */
    fun register(context: Context, playerStop: () -> Unit = {}) {
        this.playerStop = playerStop
        val filter = IntentFilter("android.media.action.HDMI_AUDIO_PLUG")
        context.registerReceiver(this, filter)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (deviceDetection.isTV()) {
            // A missing key yields 0, which equals UNPLUGGED, and the value is null only when the
            // intent or its extras are null.
            val state = intent?.extras?.getInt("android.media.extra.AUDIO_PLUG_STATE")
            errorReportingProvider.leaveBreadcrumb("PlayerHDMIAudioPlugReceiver::onReceive state=$state")
            coroutineScope.launch {
                when {
                    // The extra is read again inside the coroutine, and a null intent or null
                    // extras match neither branch.
                    intent?.extras?.getInt("android.media.extra.AUDIO_PLUG_STATE") == UNPLUGGED -> {
                        val config = videoConfigProvider.getVideoConfig()
                        // VOD or audio content is paused. A livestream is stopped through the
                        // callback. A null config or any other content does nothing.
                        when {
                            config?.isVOD == true
                                    || config?.isAudio == true -> {
                                controlsApi.pause()
                            }
                            config?.isLivestream == true -> {
                                playerStop()
                            }
                        }
                    }
                    intent?.extras?.getInt("android.media.extra.AUDIO_PLUG_STATE") == PLUGGED -> {
                        // On replug, playback resumes only while an ad is playing, and regular
                        // content stays paused.
                        if (controlsApi.isPlayingAd()) {
                            controlsApi.play()
                        }
                    }
                }
            }
        }
    }
}
