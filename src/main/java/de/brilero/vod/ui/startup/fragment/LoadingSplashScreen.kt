/*
 * Shows the startup splash animation in the startupLogo view and reports through a StepCallback
 * when startup may move on. onCreateView inflates the binding, picks the Toggolino or Brilero
 * loader by the stored fallback flag and starts playback. Each loader uses its stored custom URL
 * when that URL is valid, and otherwise the bundled raw animation. The owner must call
 * setAnimationStepCallback before proceedAfterAnimation.
 */
package de.brilero.vod.ui.startup.fragment

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.LoadingSplashscreenFragmentBinding
import de.brilero.vod.ui.generic.BaseFragment
import de.brilero.vod.ui.startup.StepCallback

class LoadingSplashScreen : BaseFragment(R.layout.loading_splashscreen_fragment) {

    /**
     * Assigned in onCreateView; reading it earlier, for example by calling proceedAfterAnimation
     * before the view exists, throws UninitializedPropertyAccessException.
     */
    private lateinit var splashscreenFragmentBinding: LoadingSplashscreenFragmentBinding
    /**
     * Set only through setAnimationStepCallback, which must run before proceedAfterAnimation.
     */
    private lateinit var animationStepCallback: StepCallback

    override fun isDismissEnabled(): Boolean = false

    override fun isTrackingEnabled(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = LoadingSplashscreenFragmentBinding.inflate(LayoutInflater.from(context), container, false)
        .also { splashscreenFragmentBinding = it }
        .apply {
            // The binding is stored in also before apply runs because the loaders below read
            // splashscreenFragmentBinding, not the receiver. Load failures are only logged, and a
            // null message is logged as the text "null".
            startupLogo.setFailureListener { Log.e(this@LoadingSplashScreen.tag, it.message.toString()) }
            // The branch follows the stored fallback flag, not the live config. Both loaders fall
            // back to the same bundled animation.
            if (Components[SharedPreferencesHandler::class.java].isToggolinoFallbackConfig) {
                loadToggolinoSplashAnimation()
            } else {
                loadBrileroSplashAnimation()
            }
            startupLogo.playAnimation()
        }
        .root

    /**
     * Completes at once when the logo is idle. While it is still playing, completion waits for a
     * listener that fires on end or on cancel, so an interrupted animation does not stall startup.
     */
    fun proceedAfterAnimation() {
        if (splashscreenFragmentBinding.startupLogo.isAnimating) {
            splashscreenFragmentBinding.startupLogo.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    animationStepCallback.onCompleted()
                }

                override fun onAnimationEnd(animation: Animator) {
                    animationStepCallback.onCompleted()
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
        } else {
            animationStepCallback.onCompleted()
        }

    }

    fun setAnimationStepCallback(animationCallback: StepCallback) {
        this.animationStepCallback = animationCallback
    }

    private fun loadToggolinoSplashAnimation() {
        val customSplashAnimationUrlToggolino =
            Components[SharedPreferencesHandler::class.java].getCustomSplashAnimationUrlToggolino()
        if (customSplashAnimationUrlToggolino != null) {
            val isAnimationUrlCorrect = customSplashAnimationUrlToggolino.isNullOrEmpty()
                    .not() && URLUtil.isValidUrl(customSplashAnimationUrlToggolino)
            if (isAnimationUrlCorrect) {
                Log.d(
                    TAG_SPLASH,
                    "set splashscreen for TOGGOLINO from url  = $customSplashAnimationUrlToggolino"
                )
                splashscreenFragmentBinding.startupLogo.setAnimationFromUrl(
                    Components[SharedPreferencesHandler::class.java].getCustomSplashAnimationUrlToggolino()
                )
            } else {
                splashscreenFragmentBinding.startupLogo.setAnimation(R.raw.logo_splash_screen_animation)
            }
        } else {
            splashscreenFragmentBinding.startupLogo.setAnimation(R.raw.logo_splash_screen_animation)
        }
    }

    /**
     * Same rules as loadToggolinoSplashAnimation, using the BRILERO URL.
     */
    private fun loadBrileroSplashAnimation() {
        val customSplashAnimationUrlBrilero =
            Components[SharedPreferencesHandler::class.java].getCustomSplashAnimationUrlBrilero()
        if (customSplashAnimationUrlBrilero != null) {
            val isAnimationUrlCorrect = customSplashAnimationUrlBrilero
                .isNullOrEmpty().not() && URLUtil.isValidUrl(customSplashAnimationUrlBrilero)
            if (isAnimationUrlCorrect) {
                Log.d(
                    TAG_SPLASH,
                    "set splashscreen for BRILERO from url = $customSplashAnimationUrlBrilero"
                )
                splashscreenFragmentBinding.startupLogo.setAnimationFromUrl(
                    Components[SharedPreferencesHandler::class.java].getCustomSplashAnimationUrlBrilero()
                )
            } else {
                splashscreenFragmentBinding.startupLogo.setAnimation(R.raw.logo_splash_screen_animation)
            }
        } else {
            splashscreenFragmentBinding.startupLogo.setAnimation(R.raw.logo_splash_screen_animation)
        }
    }

    companion object {
        private const val TAG_SPLASH = "SPLASH_SCREEN_CONFIGURATION"
        /**
         * Returns a new instance with no callback set, so setAnimationStepCallback has to follow
         * it.
         */
        fun create() = LoadingSplashScreen()
    }
}
