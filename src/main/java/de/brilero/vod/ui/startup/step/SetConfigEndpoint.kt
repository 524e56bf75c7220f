/*
 * Chooses the config endpoint for startup, builds an InitialConfig from it and registers it in
 * Components, completing synchronously. A selected endpoint stored in shared preferences takes
 * priority, and the built-in default is used when the stored value is an empty string.
 */
package de.brilero.vod.ui.startup.step

import de.brilero.de.data3ready.helper.InitialConfig
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback

class SetConfigEndpoint : Step {

    companion object {
        private val logTag = SetConfigEndpoint::class.java.canonicalName
    }

    override fun run(callback: StepCallback) {
        val sharedPreferencesHandler =
            Components.get(SharedPreferencesHandler::class.java)
        val initialConfig: InitialConfig
        val selectedEndpoint = sharedPreferencesHandler?.getSelectedEndpoint()
        // Any stored value other than an empty string overrides the default endpoint.
        if (selectedEndpoint != "") {
            Log.d(logTag, "Forcing to load config endpoint: $selectedEndpoint")
            initialConfig = InitialConfig(selectedEndpoint)
        } else {
            Log.d(logTag, "Loading default endpoint")
            initialConfig = InitialConfig("https://config.example/api/config")
        }
        // The endpoint map is filled before registering, so the instance is complete by the time
        // Components hands it out.
        initialConfig.apiConfig?.initializeTheEndpointMap()
        Components.register(initialConfig)
        callback.onCompleted()
    }
}
