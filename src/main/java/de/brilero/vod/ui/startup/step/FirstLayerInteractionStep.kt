/*
 * Startup step that completes at once if the navigator's activity reports an interaction or a
 * dismissed layer, and otherwise passes the callback to the activity's handleStep.
 */
package de.brilero.vod.ui.startup.step

import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback

class FirstLayerInteractionStep: Step {
    private val navigator = Components.get(Navigator::class.java)

    override fun run(callback: StepCallback?) {
        // A null navigator or activity makes both checks false.
        if(navigator?.activity?.interacted == true || navigator?.activity?.layerDismissed == true) {
            callback?.onCompleted()

            return
        }

        navigator?.activity?.handleStep(callback)
    }

}
