/*
 * Drives a radio player bar: it inflates its layout, applies module styling, starts metadata
 * fetching and registers with the playback manager, whose callbacks switch the bar between
 * playing, paused, title, asset and error displays. setupViews must run before applyModuleConfig,
 * because every method reads the binding it creates. The isStarted flag, callbackID and
 * radioDisposable from the base class are shared between click handling, registration and
 * stopPlayback.
 */
package de.brilero.vod.ui.view.radio

import android.content.Context
import android.util.AttributeSet
import android.view.View
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.radio.RadioMetadataElement
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.playback.generic.notification.RadioPlaybackStateHelper
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.RadioPlayerBarBinding
import de.brilero.vod.ui.generic.helper.UiUtils
import java.util.Timer
import java.util.TimerTask

class RadioPlayerBarView : BaseRadioComponent {
    /**
     * Holds the timer that re-enables the play/pause button; each showPlaying call cancels the
     * previous timer and replaces it.
     */
    private var timer: Timer? = null
    private lateinit var binding: RadioPlayerBarBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun setupViews() {
        inflate(context, R.layout.radio_player_bar, this)
        binding = RadioPlayerBarBinding.bind(this)
        binding.radioEqualizer.setFailureListener {
            Log.e(javaClass.canonicalName, it.message.toString())
        }

        // Renders the equalizer animation into a hardware layer.
        binding.radioEqualizer.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    fun applyModuleConfig(moduleConfig: ModuleConfig) {
        val backgroundImage = moduleConfig.getModuleStyle().backgroundImage
        showBackground(backgroundImage, binding.imageRepeater, binding.imageBackground)

        UiUtils.prepareTextView(binding.mainSinger)
        UiUtils.prepareTextView(binding.mainSongTitle)
        scheduleMetadataFetch(0)
        registerPlaybackCallback()

        binding.playerPlayPauseButtons.setOnClickListener {
            // The first tap requests focus and loads the default stream; later taps only toggle
            // through resumePause, until stopPlayback resets isStarted.
            if (!isStarted) {
                requestFocusAndLoadDefault()
                isStarted = true
            } else {
                playbackManager?.resumePause()
            }
        }
    }
    /**
     * Shows the equalizer and hides the title views; setRadioTitleText does the reverse.
     */
    override fun refreshUi() {
        binding.radioWidgetTitle.visibility = View.GONE
        binding.radioTextEqualizer.visibility = View.GONE
        binding.radioEqualizer.visibility = View.VISIBLE
    }

    override fun setRadioTitleText(title: String?) {
        binding.radioWidgetTitle.text = title
        binding.radioEqualizer.visibility = View.GONE
        binding.radioWidgetTitle.visibility = View.VISIBLE
        binding.radioTextEqualizer.visibility = View.VISIBLE
    }

    override fun setRadioAssetText(metadata: RadioMetadataElement) {
        val translator = Components.get(Translator::class.java)
        binding.radioText.text = translator.get("RADIO_CURRENTLY_PLAYING_ASSET");
        binding.mainSinger.text=  metadata.artist
        binding.mainSongTitle.text=  metadata.song
    }

    override fun showPlaying() {
        isStarted = true
        binding.radioEqualizer.post { binding.radioEqualizer.playAnimation() }
        binding.playerPlayPauseButtons.setImageResource(R.drawable.ic_radio_widget_stop)
        // The button is disabled for 1600 ms after playback starts, then re-enabled by the timer
        // below.
        binding.playerPlayPauseButtons.isEnabled = false

        // Re-enable the play/pause button after a short delay
        timer?.cancel()
        val newTimer = Timer()
        timer = newTimer
        newTimer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the view change is posted to the UI
                // thread.
                binding.playerPlayPauseButtons.post {
                    binding.playerPlayPauseButtons.isEnabled = true
                }
                // The timer cancels itself after its single run, which ends its background thread.
                newTimer.cancel()
            }
        }, 1600)
    }

    override fun showError() {
        binding.radioText.text = ""
        binding.mainSinger.text = ""
        binding.mainSongTitle.text = ""
    }

    override fun showPaused() {
        binding.radioEqualizer.post { binding.radioEqualizer.pauseAnimation() }
        binding.playerPlayPauseButtons.setImageResource(R.drawable.ic_radio_widget_start)
    }

    fun registerPlaybackCallback() {
        // Registers only once; a callbackID above -1 means a callback is already held.
        if (callbackID > -1) {
            return
        }
        playbackManager?.also {
            callbackID = it.registerCallback(this)
            // The bar starts in the paused display. It switches to playing only if the manager is
            // in the Started state and the helper does not report Paused; a missing helper yields
            // null, which counts as not paused.
            showPaused()

            if (playbackManager?.inPlaybackState(PlaybackState.Started) != true) {
                return
            }

            val state = Components.get(RadioPlaybackStateHelper::class.java)?.getRadioPlaybackState()
            if (state != PlaybackState.Paused) {
                showPlaying()
            }
        }
    }

    fun stopPlayback() {
        showPaused()
        isStarted = false
        // Clearing radioDisposable cancels metadata fetching, and the reset isStarted makes the
        // next tap load the default stream again.
        playbackManager?.unregisterCallback(callbackID)
        Log.i(javaClass.canonicalName, "Radio Metadata - Cancel fetching")
        radioDisposable.clear()
    }
}
