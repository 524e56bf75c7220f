/*
 * Copies the splash animation value from the loaded Config into shared preferences and then
 * completes the step. When apiConfig.isToggolinoConfig is true the value goes to the Toggolino
 * slot, otherwise to the Brilero slot. LoadingSplashScreen reads these slots back through the
 * matching getters.
 */
package de.brilero.vod.ui.startup.step

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback

class ConfigureSplashScreenStep: Step {

    override fun run(callback: StepCallback) {
        handleSplashAnimationConfiguration()
        // Called after the save attempt whatever its outcome, because a NullPointerException
        // inside is caught and only logged.
        callback.onCompleted()
    }

    private fun handleSplashAnimationConfiguration() {
        try {
            val animation = Components[Config::class.java]?.layoutConfig?.splashAnimation
            if (Components[Config::class.java]?.apiConfig?.isToggolinoConfig == true) {
                // A null or empty animation is stored as null. For example, "" under a Toggolino
                // config saves null, and LoadingSplashScreen then plays its bundled animation.
                if (animation.isNullOrEmpty()) {
                    Components[SharedPreferencesHandler::class.java].saveCustomSplashAnimationUrlToggolino(
                        null
                    )
                } else {
                    Components[SharedPreferencesHandler::class.java].saveCustomSplashAnimationUrlToggolino(
                        animation
                    )
                }
            } else {
                if (animation.isNullOrEmpty()) {
                    Components[SharedPreferencesHandler::class.java].saveCustomSplashAnimationUrlBrilero(
                        null
                    )
                } else {
                    Components[SharedPreferencesHandler::class.java].saveCustomSplashAnimationUrlBrilero(
                        animation
                    )
                }
            }
        } catch (exception: NullPointerException) {
            Log.e(
                TAG,
                "handleSplashAnimationConfiguration() error = ${exception.message}"
            )
        }
    }

    companion object {
        private val TAG = ConfigureSplashScreenStep::class.java.canonicalName
    }
}
