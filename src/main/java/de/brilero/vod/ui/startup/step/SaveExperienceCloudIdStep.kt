/*
 * Fetches the Experience Cloud ID from the Adobe Identity SDK and stores it in shared preferences.
 * PrepareGuestWelcomeAdobeTargetStep reads it there as getExperienceCloudId. The step completes on
 * success and on failure alike, so a missing ID never blocks startup.
 */
package de.brilero.vod.ui.startup.step

import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.Identity
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback

class SaveExperienceCloudIdStep : Step {
    companion object {
        val logTag = SaveExperienceCloudIdStep::class.simpleName
    }

    override fun run(callback: StepCallback?) {
        Identity.getExperienceCloudId(object : AdobeCallbackWithError<String?> {
            override fun call(id: String?) {
                Log.d(logTag, "call() successful id = $id")
                // A null ID saves nothing, which leaves any previously stored ID in place.
                if (id != null) {
                    val sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)
                    sharedPreferencesHandler?.saveExperienceCloudId(id)
                }
                callback?.onCompleted()
            }

            // Errors are only logged, and the step still reports completion rather than failure.
            override fun fail(adobeError: AdobeError?) {
                Log.e(logTag, "fail() adobeError.errorCode = " + adobeError?.errorCode + ", adobeError.errorName = " + adobeError?.errorName + " ")
                callback?.onCompleted()
            }
        })
    }
}
