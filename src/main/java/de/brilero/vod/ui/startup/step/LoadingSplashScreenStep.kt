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
            // This step never calls the callback itself. It hands it to the splash screen before
            // starting the animation.
            currentFragment.setAnimationStepCallback(callback)
            (currentFragment as LoadingSplashScreen).proceedAfterAnimation()
        }
    }
}
