/*
 * Runs the startup as a queue of Step objects, one at a time. A StepCreator fills the queue
 * through StepQueueBuilder. runQueue peeks at the head and runs it with a callback; on completion
 * it removes the head and recurses into the next one, while a failure leaves the head in place and
 * shows a restart dialog. Since only completed steps are removed, stopFlow followed by
 * startOrResume reruns the unfinished step. A pending deep link intent is passed to the
 * navigator's activity and to DeepLinkIntentHolder steps until a completion step is reached.
 */
package de.brilero.vod.ui.startup

import android.content.Intent

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.ApiConfig
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.config.model.FeatureControl
import de.brilero.vod.api.config.model.LayoutConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.startup.step.DeepLinkIntentHolder
import de.brilero.vod.ui.startup.step.FirstTimeStartupCompletedStep
import de.brilero.vod.ui.startup.step.StartupCompletedStep

import java.util.Queue

class StartupFlow {
    /**
     * Null until buildQueues runs; its head is the step in progress.
     */
    private var stepQueue: Queue<Step>? = null
    private var backupStepQueue: Queue<Step>? = null
    private var currentStep: Step? = null
    private var stepIndex = 0
    private var pendingIntent: Intent? = null
    /**
     * Chosen once when the flow is created, so a later change to the first-time setup flag only
     * matters for a new instance.
     */
    private val stepCreator = StartupStepCreator.createStepCreator(
        Components.get(SharedPreferencesHandler::class.java),
    )

    fun getPendingIntent(): Intent? {
        return pendingIntent
    }

    fun setPendingIntent(pendingIntent: Intent?) {
        this.pendingIntent = pendingIntent
    }

    private fun hasStepQueue(): Boolean {
        return stepQueue != null
    }

    /**
     * Without a registered Navigator nothing is shown, and the flow just stays on the failed step.
     */
    private fun showErrorDialog() {
        cancelCurrentStep()
        val navigator = Components.get(Navigator::class.java)
        if (navigator != null) {
            navigator.showDialog(
                AlertDialogPreDefined.getAppStartupNotPossibleAlertDialog(object : BaseButtonDialog.ButtonClickListener {
                    override fun onClick(dialog: BaseButtonDialog?) {
                        DeviceUtils.restartApplication(navigator.activity)
                    }
                })
            )
        }
    }

    private fun startFlow() {
        Log.d(TAG, "Start startup flow.")
        cancelCurrentStep()
        buildQueues(stepCreator)
        runQueue(stepQueue)
    }

    private fun cancelCurrentStep() {
        currentStep?.cancel()
    }

    /**
     * False while no queue has been built; true only after one was built and fully drained.
     */
    val isQueueEmpty: Boolean
        get() {
            if (stepQueue != null) {
                if (stepQueue!!.isEmpty()) {
                    return true
                }
            }
            return false
        }

    fun startOrResume() {
        if (hasStepQueue()) {
            runQueue(stepQueue)
        } else {
            startFlow()
        }
    }

    fun stopFlow() {
        Log.d(TAG, "Stop startup flow.")
        cancelCurrentStep()
    }

    /**
     * Replaces both queues; the step that is still running is cancelled inside runQueue.
     */
    fun startUpdateFlow() {
        Log.d(TAG, "Start update flow.")
        buildQueues(Components.get(UpdateStepCreator::class.java))
        runQueue(stepQueue)
    }

    private val areConfigsLoaded: Boolean
        get() = Components.get(Config::class.java) != null && Components.get(ApiConfig::class.java) != null && Components.get(
            ContentConfig::class.java
        ) != null && Components.get(FeatureControl::class.java) != null && Components.get(LayoutConfig::class.java) != null && Components.get(
            AppConfig::class.java
        ) != null

    /**
     * Example: a queue that was never built gives true, and a drained queue with any of the six
     * configs missing gives false.
     */
    fun canContinueStartup(): Boolean {
        return areConfigsLoaded || !isQueueEmpty
    }

    /**
     * createSteps runs twice, so each queue gets its own step objects and any side effect in
     * createSteps happens twice.
     */
    private fun buildQueues(stepCreator: StepCreator) {
        val firstQueue = StepQueueBuilder()
        stepCreator.createSteps(firstQueue)
        stepQueue = firstQueue.steps
        val secondQueue = StepQueueBuilder()
        stepCreator.createSteps(secondQueue)
        backupStepQueue = secondQueue.steps
    }

    private fun runQueue(queue: Queue<Step>?) {
        if (queue == null) {
            return
        }
        // When called from onCompleted, this cancels the step that just finished.
        if (currentStep != null) {
            currentStep!!.cancel()
        }
        currentStep = queue.peek()
        if (pendingIntent != null) {
            Log.v(TAG, "Setting currentIntentForRestartAction = $pendingIntent")
            val navigator = Components.get(Navigator::class.java)
            if (navigator != null) {
                navigator.activity?.pendingDeeplinkIntent = pendingIntent
            }
        }
        val deepLinkIntent = pendingIntent
        if (currentStep is DeepLinkIntentHolder && deepLinkIntent != null) {
            (currentStep as DeepLinkIntentHolder).setDeepLinkIntent(deepLinkIntent)
        }
        // Cleared before the completion step runs, so later queue runs hand no intent on.
        if (currentStep is StartupCompletedStep || currentStep is FirstTimeStartupCompletedStep) {
            pendingIntent = null
        }
        // An empty queue makes peek return null, which ends the flow here.
        if (currentStep == null) {
            Log.d(TAG, "Startup finished")
            return
        }
        Log.d(TAG, "Start step. $currentStep")
        currentStep?.run(object : StepCallback {
            override fun onCompleted() {
                Log.d(TAG, "Step finished. $currentStep")
                // The guard keeps remove from throwing on an empty queue. Each completion
                // recurses, so steps that complete synchronously deepen the call stack by one
                // frame each.
                if (!queue.isEmpty()) {
                    queue.remove()
                    stepIndex++
                }
                runQueue(queue)
            }

            override fun onFailed() {
                Log.e(TAG, "Step failed. $currentStep")
                showErrorDialog()
            }
        })
    }

    companion object {
        private val TAG = StartupFlow::class.java.canonicalName
    }
}
