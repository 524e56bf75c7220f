/*
 * Waits for an internet connection. run registers a listener with the shared InternetStateReceiver
 * and forces a check. The step completes on a report with connected true, while reports of no
 * connection leave it waiting. cancel unregisters the listener.
 */
package de.brilero.vod.ui.startup.step

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.receiver.internet.InternetStateReceiver
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback

class CheckInternetStep: Step {

    private val internetStateReceiver: InternetStateReceiver = Components[InternetStateReceiver::class.java]
    private var callback: StepCallback? = null
    private var dialog: BaseButtonDialog? = null

    override fun run(callback: StepCallback) {
        this.callback = callback
        // stateChangedListener is a property set up at construction, so it already exists here
        // even though it is declared further down.
        internetStateReceiver.addStateChangedListener(stateChangedListener)
        internetStateReceiver.forceInternetCheck()
    }

    override fun cancel() {
        internetStateReceiver.removeStateChangedListener(stateChangedListener)
    }

    // Completes the step once a connection is reported
    private val stateChangedListener = InternetStateReceiver.OnStateChangedListener { connected: Boolean ->
        if (callback != null && connected) {
            dialog?.dismiss()
            callback?.onCompleted()
        }
    }
}
