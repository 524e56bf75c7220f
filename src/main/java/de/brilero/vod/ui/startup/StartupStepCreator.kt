/*
 * Picks the startup step sequence. The result is a StepCreator that can also be registered as a
 * Component.
 */
package de.brilero.vod.ui.startup

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log

internal abstract class StartupStepCreator : StepCreator, Component {
    companion object {
        private const val TAG = "StartupStepCreator"

        /**
         * Reads isFirstTimeSetupDone on each call: true gives the normal flow and false gives the
         * first-time flow.
         */
        fun createStepCreator(sharedPreferencesHandler: SharedPreferencesHandler): StartupStepCreator {
            return if (sharedPreferencesHandler.isFirstTimeSetupDone) {
                Log.v(TAG, "NormalStartupStepCreator")
                NormalStartupStepCreator()
            } else {
                Log.v(TAG, "FirstTimeStartupStepCreator")
                FirstTimeStartupStepCreator()
            }
        }
    }
}
