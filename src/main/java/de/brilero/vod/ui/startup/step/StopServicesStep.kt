/*
 * Startup step that stops MediaConsumptionService when the API config has isToggolinoConfig set.
 * It always completes the callback afterwards, whether or not anything was stopped.
 */
package de.brilero.vod.ui.startup.step

import com.adobe.marketing.mobile.MobileCore
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.logger.Log
import de.brilero.vod.playback.generic.notification.MediaConsumptionService
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback

class StopServicesStep : Step {

    override fun run(callback: StepCallback?) {
        // stop the Media Consumption Service when a Toggolino config is active
        val config = Components.get(Config::class.java)
        // A missing config or API config skips the stop silently, with no log entry.
        config?.apiConfig?.let { apiConfig ->
            if (apiConfig.isToggolinoConfig) {
                val application = MobileCore.getApplication()
                // Without an application from MobileCore the service cannot be stopped. Only a
                // warning is logged and the step still completes.
                application?.let {
                    MediaConsumptionService.stopService(application.applicationContext)
                } ?: Log.w(logTag, "MediaConsumptionService.stopService failed because MobileCore.getApplication() is null!")
            }
        }
        callback?.onCompleted()
    }

    companion object {
        private val logTag = StopServicesStep::class.java.canonicalName
    }
}
