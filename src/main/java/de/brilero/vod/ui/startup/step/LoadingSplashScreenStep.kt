package de.brilero.vod.ui.startup.step

import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback
import de.brilero.vod.ui.startup.fragment.LoadingSplashScreen

class LoadingSplashScreenStep : Step {


    /**
     * Resolved when the step is constructed, not when it runs.
     */
    private val navigator: Navigator = Components.get(Navigator::class.java)

    override fun run(callback: StepCallback) {
        val currentFragment = navigator.getContentFragment()
        if (currentFragment is LoadingSplashScreen) {
            // While the splash is shown, the step hands the callback to it before starting the
            // animation.
            currentFragment.setAnimationStepCallback(callback)
            (currentFragment as LoadingSplashScreen).proceedAfterAnimation()
        } else {
            // Another page (e.g. the error page) replaced the splash: no animation to wait for.
            callback.onCompleted()
        }
    }
}
