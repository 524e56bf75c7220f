/*
 * Shows a non-linear ad container inside the player view and shrinks the video content frame
 * around it while the ad plays, then restores the layout. A start marks the ad active, notifies
 * the listener and content-state controller, shows the container, animates the content margins,
 * arms a timeout from remote config and begins collecting whether such ads are allowed. A stop can
 * come from the caller, that timeout or a disallowed flow value. Each stop hides the container,
 * drops the layout listener and resets the margins, with or without animation. View work is
 * switched to the main dispatcher, and the flags isInNonlinearAd and isScalingDown are shared
 * across these paths.
 */
package de.cyletra.vp2gen.zenvotor

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.R
import de.cyletra.vp2gen.advertisement.PlayerNonLinearAdAllowedProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.core.player.PlayerContentStateController
import de.cyletra.vp2gen.interfaces.DefaultAnimationListener
import de.cyletra.vp2gen.interfaces.ZenvotorCallbackListener
import de.cyletra.vp2gen.zenvotor.model.NonLinearAdContainerFrameLayout
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.concurrent.CancellationException

class NonLinearAdController(
    internal val coroutineScope: CoroutineScope,
    private val context: Context,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val adStartNotifyListener: ZenvotorCallbackListener?,
    private val contentStateController: PlayerContentStateController,
    private val playerView: ViewGroup?,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val nonLinearAdAllowedProvider: PlayerNonLinearAdAllowedProvider,
    nonLinearAdViewContainer: NonLinearAdContainerFrameLayout = NonLinearAdContainerFrameLayout(context)
) {

    /**
     * Can be read from outside, but only this class can assign it.
     */
    var nonLinearAdViewContainer: NonLinearAdContainerFrameLayout = nonLinearAdViewContainer
        private set

    /**
     * Set at start and cleared by every stop path, including the emergency timeout.
     */
    var isInNonlinearAd = false
        private set
    /**
     * Guards the down-scale so that repeated layout callbacks during the 500 ms animation don't
     * start it again. It is cleared when the animation ends or on stop.
     */
    private var isScalingDown = false
    private var nonLinearAdAllowedStateCollectorJob: Job? = null
    private var scaleUpTimeout: Job? = null

    private var widthHeightChangeListener: WidthHeightChangeListener? = null

    init {
        // Launched rather than run inline, so the container is added to the player view
        // asynchronously on the main dispatcher, after construction returns.
        initAdContainer()
    }

    suspend fun release() {
        // Cancelled first so that a late disallowed value can't launch another stop while release
        // is running.
        nonLinearAdAllowedStateCollectorJob?.cancel()
        withContext(mainDispatcher) {
            handleNonLinearAdStop(immediate = true)
            playerView?.removeView(nonLinearAdViewContainer)
        }
    }

    private fun initAdContainer() {
        coroutineScope.launch(mainDispatcher) {
            // Index 0 places the container beneath the player's other children. INVISIBLE rather
            // than GONE keeps it taking part in layout.
            playerView?.addView(nonLinearAdViewContainer, 0)
            nonLinearAdViewContainer.tag = nonLinearAdViewContainerTag
            nonLinearAdViewContainer.visibility = View.INVISIBLE
        }
    }

    suspend fun handleNonLinearAdStart() {
        isInNonlinearAd = true
        adStartNotifyListener?.playingNonLinearAd(true)
        contentStateController.updateIsNonLinearAdPlaying(true)
        // Set on the caller's thread without a dispatcher switch, so callers are expected to be on
        // the main thread.
        nonLinearAdViewContainer.visibility = View.VISIBLE
        playerView?.let {
            scalePlayerViewDown(it)
        } ?: errorReportingProvider.report(
            IllegalStateException("NonLinearAdController::handleNonLinearAdStart with playerView null!")
        )
        // Armed after the down-scale so the countdown restarts on every start call.
        startEmergencyTimeoutForScaleUp()

        handleAdAllowed()
    }

    private fun handleAdAllowed() {
        // Only one collector is kept. A previous one from an earlier start is cancelled before the
        // new launch.
        nonLinearAdAllowedStateCollectorJob?.cancel()
        nonLinearAdAllowedStateCollectorJob = coroutineScope.launch(ioDispatcher) {
            nonLinearAdAllowedProvider.isNonLinearAdAllowedFlow.collect { isNonLinearAdAllowed ->
                if (isNonLinearAdAllowed.not()) {
                    coroutineScope.launch(ioDispatcher) {
                        // Launched as a separate coroutine because the stop cancels
                        // nonLinearAdAllowedStateCollectorJob, which is the job running this
                        // block. Calling it inline would cancel the stop partway through.
                        handleNonLinearAdStop(true)
                    }
                    // Ends the collect after the first disallowed value. Allowed values only keep
                    // the collector waiting.
                    coroutineContext.job.cancel(CancellationException("Non-Linear ad forbidden - closed non-linear ad  -> no need to listen any more."))
                }
            }
        }
    }

    companion object {
        /**
         * Set as the container's tag so other code can find it in the player's view tree.
         */
        const val nonLinearAdViewContainerTag = "ZenvotorNonLinearAdViewContainer"
    }

    // Scales the player view back up once the maximum non-linear ad duration has passed,
    // in case no stop event arrives.
    private fun startEmergencyTimeoutForScaleUp() {
        scaleUpTimeout?.cancel(CancellationException("Recreate scaleUpTimeout."))
        // Runs on the scope's dispatcher; the stop switches to mainDispatcher for view work itself.
        scaleUpTimeout = coroutineScope.launch {
            // Example: a nonlinearMaxDurationSecs of 30 gives a delay of 30000 ms.
            delay(getMaxAdTimeInMs())
            // The internal stop is used so that this coroutine doesn't cancel its own
            // scaleUpTimeout job.
            handleNonLinearAdStopInternal()
            isInNonlinearAd = false
        }
    }

    private suspend fun getMaxAdTimeInMs(): Long {
        val remoteConfig = remoteConfigProvider.getRemoteConfig()
        // Multiplying by 1000L makes this Long arithmetic, so large second values don't overflow
        // Int.
        return remoteConfig.advertisement.timeouts.nonlinearMaxDurationSecs * 1000L
    }

    private suspend fun scalePlayerViewDown(playerView: ViewGroup) {
        withContext(mainDispatcher) {
            val playerControlView = playerView.findViewById<View>(R.id.exo_content_frame)
            // Drops the listener from an earlier start so that repeated starts don't stack
            // listeners.
            widthHeightChangeListener?.let { playerView.removeOnLayoutChangeListener(it) }
            // Rerun on player layout changes so the margins follow size changes. The isScalingDown
            // guard skips reruns while an animation is running.
            WidthHeightChangeListener {
                scalePlayerViewDownInternal(playerView, playerControlView)
            }.also {
                widthHeightChangeListener = it
                playerView.addOnLayoutChangeListener(it)
            }
            // Applied once directly, because no layout change may follow the registration.
            scalePlayerViewDownInternal(playerView, playerControlView)
        }
    }

    @Suppress("MagicNumber")
    internal fun scalePlayerViewDownInternal(playerView: ViewGroup?, exoContentView: View?) {
        if (isScalingDown.not()) {
            isScalingDown = true

            // Sizes fall back to 0 when a view is missing, which later skips container sizing and
            // yields zero margins.
            val playerViewHeight = playerView?.height ?: 0
            val playerViewWidth = playerView?.width ?: 0
            val exoPlayerView = playerView?.findViewById<View>(R.id.exoPlayerView)
            val exoPlayerViewHeight = exoPlayerView?.height ?: 0
            val exoPlayerViewWidth = exoPlayerView?.width ?: 0

            // Margins that shrink the content to leave room for the ad around it
            var horizontalMarginPercentage = (playerViewWidth * 0.22265625)
            var verticalMarginPercentage = (playerViewHeight * 0.2222222222222222)

            // How much larger the exoPlayerView is than the player view. If exoPlayerView is
            // missing, this is the negative of the player size.
            val mediaGroupHeight = exoPlayerViewHeight - playerViewHeight
            val mediaGroupWidth = exoPlayerViewWidth - playerViewWidth

            // With exo and player both at 1024x576, both differences are 0, so the layout is not
            // vertical. The horizontal margin is halved to 114 and the vertical margin stays 128.
            val isVerticalAlignment = mediaGroupHeight > mediaGroupWidth
            val gravity = if (isVerticalAlignment) {
                verticalMarginPercentage /= 2.0
                Gravity.CENTER_VERTICAL
            } else {
                horizontalMarginPercentage /= 2.0
                Gravity.CENTER_HORIZONTAL
            }

            var aspectRatio: Float

            // Skipped when the height is 0, for example before the first layout, which avoids
            // dividing by zero for the aspect ratio.
            if (playerViewHeight != 0) {
                aspectRatio = playerViewWidth.toFloat() / playerViewHeight.toFloat()
                nonLinearAdViewContainer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                val nonLinearAdViewContainerLayoutParams =
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                nonLinearAdViewContainerLayoutParams.gravity = Gravity.CENTER
                // Half of the extra size, rounded up. For example, a difference of 15 gives a
                // margin of 8 on each side.
                val pairWidthSpare = kotlin.math.ceil((mediaGroupWidth / 2f)).toInt()
                val pairHeightSpare = kotlin.math.ceil((mediaGroupHeight / 2f)).toInt()
                nonLinearAdViewContainerLayoutParams.setMargins(
                    pairWidthSpare,
                    pairHeightSpare,
                    pairWidthSpare,
                    pairHeightSpare
                )
                nonLinearAdViewContainer.setAspectRatio(aspectRatio)
                nonLinearAdViewContainer.layoutParams = nonLinearAdViewContainerLayoutParams
            }

            // Each frame builds fresh WRAP_CONTENT params and grows only the left and bottom
            // margins linearly from 0 to their full value over the animation.
            val exoContentWithPlaceholderAnimation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                    val exoContentWithPlaceholderLayoutParams =
                        FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity)
                    exoContentWithPlaceholderLayoutParams.setMargins(
                        (horizontalMarginPercentage * interpolatedTime).toInt(),
                        0,
                        0,
                        (verticalMarginPercentage * interpolatedTime).toInt()
                    )
                    exoContentView?.layoutParams = exoContentWithPlaceholderLayoutParams
                }
            }
            exoContentWithPlaceholderAnimation.duration = 500
            exoContentWithPlaceholderAnimation.setAnimationListener(
                object : DefaultAnimationListener {
                    override fun onAnimationEnd(animation: Animation?) {
                        // Clears the guard only when the animation finishes, so a later layout
                        // change can scale again.
                        isScalingDown = false
                    }
                }
            )
            exoContentView?.startAnimation(exoContentWithPlaceholderAnimation)
        }
    }

    suspend fun handleNonLinearAdStop(immediate: Boolean = false) {
        // Cancelled first so that the timeout can't run a second stop later.
        scaleUpTimeout?.cancel(CancellationException("Handle nonLinearAdStop."))
        handleNonLinearAdStopInternal(immediate)

        isInNonlinearAd = false
    }

    private suspend fun handleNonLinearAdStopInternal(immediate: Boolean = false) {
        nonLinearAdAllowedStateCollectorJob?.cancel(CancellationException("No need to listen if non-linear is allowed since none playing."))
        adStartNotifyListener?.playingNonLinearAd(false)
        contentStateController.updateIsNonLinearAdPlaying(false)
        withContext(mainDispatcher) {
            nonLinearAdViewContainer.visibility = View.INVISIBLE
            // Removed on the main dispatcher before scaling up, so a layout pass can't shrink the
            // content again afterwards.
            playerView?.removeOnLayoutChangeListener(widthHeightChangeListener)
            widthHeightChangeListener = null
            isScalingDown = false
        }
        playerView?.let {
            // The immediate path is used by release and by disallowed ads. Other stops animate.
            if (immediate) {
                scalePlayerViewUpImmediate(it)
            } else {
                scalePlayerViewUp(it)
            }
        } ?: Timber.e("NonLinearAdController::handleNonLinearAdStopInternal with playerView null!")
    }

    private suspend fun scalePlayerViewUp(playerView: ViewGroup) {
        withContext(mainDispatcher) {
            val exoContent = playerView.findViewById<View>(R.id.exo_content_frame)
            val exoContentAnimation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                    // Reads the margins the previous frame wrote and multiplies them by 1 minus
                    // the time. The margins therefore shrink faster than linearly and reach 0 at
                    // time 1.
                    val currentLeftMargin = when (val params = exoContent?.layoutParams) {
                        is ViewGroup.MarginLayoutParams -> params.leftMargin
                        else -> 0
                    }
                    val currentBottomMargin = when (val params = exoContent?.layoutParams) {
                        is ViewGroup.MarginLayoutParams -> params.bottomMargin
                        else -> 0
                    }
                    val exoContentWithPlaceholderLayoutParams =
                        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER)
                    exoContentWithPlaceholderLayoutParams.setMargins(
                        (currentLeftMargin * (1 - interpolatedTime)).toInt(),
                        0,
                        0,
                        (currentBottomMargin * (1 - interpolatedTime)).toInt()
                    )
                    exoContent?.layoutParams = exoContentWithPlaceholderLayoutParams
                }
            }

            exoContentAnimation.duration = 500
            // Left and bottom margins are the only ones animated back, matching the ones the
            // down-scale sets.
            exoContent?.startAnimation(exoContentAnimation)
        }
    }

    private suspend fun scalePlayerViewUpImmediate(playerView: ViewGroup) {
        withContext(mainDispatcher) {
            val exoContent = playerView.findViewById<View>(R.id.exo_content_frame)
            // Restores MATCH_PARENT centered params with zero margins in a single step, with no
            // animation.
            val exoContentReset = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            exoContentReset.setMargins(0, 0, 0, 0)
            exoContent?.layoutParams = exoContentReset
        }
    }
}
