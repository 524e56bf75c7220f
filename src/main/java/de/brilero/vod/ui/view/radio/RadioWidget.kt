/*
 * A toggle button that starts and stops radio playback and swaps its icon between a default and a
 * focused look. A click while not started either resumes paused playback, once audio focus is
 * granted, or loads the default radio. It then disables the button for 1600 ms through a Timer
 * whose task re-enables it on the UI thread. A click while started pauses playback and stops the
 * media service. Playback callbacks reach showPlaying and showPaused, which set isStarted and post
 * the matching visual state to the main looper. setupViews must run before bindControls, because
 * binding is lateinit.
 */
package de.brilero.vod.ui.view.radio

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.radio.RadioMetadataElement
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.playback.generic.notification.MediaConsumptionService
import de.brilero.vod.playback.generic.notification.RadioPlaybackStateHelper
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.RadioWidgetBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.AppiumTestUtils
import java.util.Timer

class RadioWidget
@JvmOverloads
constructor(context: Context) : BaseRadioComponent(context) {

    companion object {
        private val logTag = RadioWidget::class.java.canonicalName

        /**
         * Branches on isStarted, so the same click starts or stops the radio depending on what the
         * widget last recorded.
         */
        private fun onRadioClick(
            widget: RadioWidget,
            view: View,
        ) {
            if (!widget.isStarted) {
                AppiumTestUtils.setRadioWidgetContentDescription(widget.binding.radioWidgetIcon, "pause")
                // Only a paused manager that also gains audio focus is resumed. The early return
                // skips the content type, isStarted, the focused-state post and the click delay
                // that the load-default path below sets.
                if (widget.playbackManager?.inPlaybackState(PlaybackState.Paused) == true) {
                    if (widget.requestAudioFocus() == AudioManager.AUDIOFOCUS_GAIN) {
                        widget.playbackManager?.resume()
                        return
                    }
                }
                Components.get(ContentTypeTracker::class.java).contentType = ContentType.RADIO
                widget.requestFocusAndLoadDefault()
                widget.isStarted = true
                widget.postShowFocusedState()
                widget.binding.radioContent.isEnabled = false
                // Cancelling the old Timer discards any pending re-enable task, so at most one
                // 1600 ms delay is pending after rapid restarts.
                widget.timer?.cancel()
                widget.timer = Timer()
                widget.timer?.schedule(EnableRadioContentTask(widget), 1600)
            } else {
                AppiumTestUtils.setRadioWidgetContentDescription(widget.binding.radioWidgetIcon, "start")
                widget.postShowDefaultState()
                widget.playbackManager?.resumePause()
                val context = widget.binding.root.context
                // Without a context the service is left running and only a warning is logged.
                if (context != null) {
                    MediaConsumptionService.stopService(widget.binding.root.context)
                } else {
                    Log.w(
                        logTag,
                        "MediaConsumptionService was not stopped because binding.root.context was null!"
                    )
                }
            }
        }

        private fun showFocusedState(widget: RadioWidget) {
            val binding = widget.binding
            binding.radioWidgetIcon.setImageDrawable(
                ContextCompat.getDrawable(widget.context, R.drawable.radio_widget_focused)
            )
            // The icon only wobbles while playback is both started and buffering; in every other
            // case the rotation is stopped and the Lottie animation is shown instead.
            if (widget.isStarted && widget.isBuffering) {
                widget.startRotationAnimation()
            } else {
                widget.stopIconAnimation()
                binding.radioWidgetLottieAnimation.visibility = View.VISIBLE
                binding.radioWidgetLottieAnimation.playAnimation()
            }
        }

        /**
         * Stops the rotation, hides and resets the Lottie animation, and restores the default
         * icon.
         */
        private fun showDefaultState(widget: RadioWidget) {
            val binding = widget.binding
            widget.stopIconAnimation()
            binding.radioWidgetLottieAnimation.visibility = View.INVISIBLE
            binding.radioWidgetLottieAnimation.pauseAnimation()
            binding.radioWidgetLottieAnimation.cancelAnimation()
            binding.radioWidgetIcon.setImageDrawable(ContextCompat.getDrawable(widget.context, R.drawable.radio_widget_default))
        }
    }

    private val config = Components.get(Config::class.java)
    internal lateinit var binding: RadioWidgetBinding
    private var iconAnimatorSet: AnimatorSet? = null
    private var isTablet = false
    private var timer: Timer? = null

    // Posting to the main looper keeps the view changes on the UI thread, whichever thread calls
    // this.
    private fun postShowFocusedState() {
        Handler(Looper.getMainLooper()).post(Runnable { showFocusedState(this@RadioWidget) })
    }

    private fun startRotationAnimation() {
        // A new set is built only when none exists or the current one has finished. This avoids
        // stacking rotations on the same icon.
        if (iconAnimatorSet == null || !iconAnimatorSet!!.isRunning) {
            iconAnimatorSet = AnimatorSet()
            val animatorA = AnimationUtils.getRotationAnimation(
                binding.radioWidgetIcon, 0f, 15f, 200
            )
            val animatorB = AnimationUtils.getRotationAnimation(
                binding.radioWidgetIcon, 15f, 0f, 200
            )
            iconAnimatorSet?.playSequentially(animatorA, animatorB)
            iconAnimatorSet?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Restarts the 0→15→0 degree swing (200 ms each way) whenever a set finishes,
                // giving a continuous 400 ms wobble.
                override fun onAnimationEnd(animation: Animator) {
                    if (iconAnimatorSet != null && !iconAnimatorSet!!.isRunning) {
                        startRotationAnimation()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            iconAnimatorSet?.start()
        }
    }

    private fun setPlayAccessibilityText() {
        AccessibilityTextProvider.applyAccessibilityText(
            binding.radioWidgetIcon,
            config?.accessibilityConfig?.radioWidgetPlayButton
        )
    }

    private fun postShowDefaultState() {
        Handler(Looper.getMainLooper()).post(Runnable { showDefaultState(this@RadioWidget) })
    }

    // Cancels and ends the set, drops its listeners and clears the field, so the next
    // startRotationAnimation call builds a fresh set.
    private fun stopIconAnimation() {
        iconAnimatorSet?.cancel()
        iconAnimatorSet?.end()
        iconAnimatorSet?.removeAllListeners()
        iconAnimatorSet = null
    }

    override fun showPaused() {
        isStarted = false
        postShowDefaultState()
    }

    override fun showPlaying() {
        isStarted = true
        postShowFocusedState()
    }

    override fun showError() {}
    override fun refreshUi() {}
    // Inflates the layout into this view and binds it. Every other use of binding depends on this
    // running first.
    override fun setupViews() {
        View.inflate(context, R.layout.radio_widget, this)
        binding = RadioWidgetBinding.bind(this)
        if (DeviceUtils.isTablet(context)) {
            isTablet = true
        }
    }

    override fun setRadioAssetText(metadata: RadioMetadataElement) {}
    override fun setRadioTitleText(title: String?) {}
    // Sets the accessibility and test descriptions to the start state, attaches the click handler,
    // then registers for playback callbacks.
    fun bindControls() {
        setPlayAccessibilityText()
        AppiumTestUtils.setRadioWidgetContentDescription(binding.radioWidgetIcon, "start")
        binding.radioContent.setOnClickListener { view: View -> onRadioClick(this, view) }
        registerPlaybackCallback()
    }

    // Resets the UI to paused, detaches from the playback manager and clears radioDisposable
    // before the view leaves the window.
    override fun onDetachedFromWindow() {
        showPaused()
        isStarted = false
        playbackManager?.unregisterCallback(callbackID)
        radioDisposable.clear()
        super.onDetachedFromWindow()
    }

    // Unlike a click, this stops the manager outright rather than calling resumePause.
    fun stopPlayback() {
        showPaused()
        isStarted = false
        playbackManager?.stop()
        playbackManager?.unregisterCallback(callbackID)
    }

    fun registerPlaybackCallback() {
        // A callbackID above -1 counts as already registered, so repeated calls register only
        // once.
        if (callbackID > -1) {
            return
        }
        playbackManager?.let {
            callbackID = it.registerCallback(this)
            // Starts from the paused look. It switches to playing only when the manager reports
            // Started and the shared helper's state is not Paused; for example, Started with
            // helper Paused stays paused.
            showPaused()
            if (playbackManager?.inPlaybackState(PlaybackState.Started) == true) {
                val radioPlaybackStateHelper = Components.get(
                    RadioPlaybackStateHelper::class.java
                )
                if (radioPlaybackStateHelper?.radioPlaybackState !== PlaybackState.Paused) {
                    showPlaying()
                }
            }
        }
    }
}
