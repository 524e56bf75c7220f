/*
 * Shows the loading splash screen through the navigator when one is registered, then completes the
 * step at once.
 */
package de.brilero.vod.ui.startup.step

import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback

class SplashScreenStep : Step {
    override fun run(callback: StepCallback) {
        Components.get(
            Navigator::class.java
        )?.showLoadingSplashScreen()
        callback.onCompleted()
    }
}
