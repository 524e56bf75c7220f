/*
 * Decides, from deployment-rule HTTP responses, whether to open the web-view form for an event.
 * The first observeDeploymentRules collects
 * Oblanor.getRulesDeploymentOnTimeInterval.responseStateFlow and ignores states that are neither
 * Error nor Success. An Error, a failed precondition or a DoNotShow result cancels
 * Oblanor.collectingJob. A ShowFormWebView result opens the form and sets isFormOpen and
 * isLaunched. The activity extension runs launchRefreshLoop only while the activity is at least
 * STARTED.
 */
package com.oblanor.android_sdk_web

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.oblanor.android_sdk_web.core.ex.logging
import com.oblanor.android_sdk_web.domain.events.ShowFormEvent
import com.oblanor.android_sdk_web.ui.states.DeploymentRulesHttpResponseState

internal suspend fun observeDeploymentRules(
    eventName: String,
    oblanor: Oblanor,
    ignoreProactiveRules: Boolean
) = Oblanor.getRulesDeploymentOnTimeInterval.responseStateFlow.collect { state ->
    logging("Oblanor.kt", "Get deployment rules response state is ${state::class.java.simpleName}")
    if (state is DeploymentRulesHttpResponseState.Error) {
        logging("Oblanor.kt", "Error during the Http call: ${state.message}")
        Oblanor.collectingJob?.cancel()
    } else if (state is DeploymentRulesHttpResponseState.Success) {
        // All four must hold: a non-empty event name, a non-empty deployment key (null counts as
        // empty), and no form already open or launched. For example, once a form is shown,
        // isFormOpen is true, so each later Success takes the else branch.
        if (eventName.isNotEmpty() && Oblanor.deploymentKey.value?.isNotEmpty() == true && !oblanor.isFormOpen && !oblanor.isLaunched) {
            logging("Oblanor.kt", "Starting show event logic... event name: $eventName...")
            when (val showFormEvent: ShowFormEvent = (oblanor.showEventLogic)(eventName, ignoreProactiveRules)) {
                is ShowFormEvent.DoNotShow -> {
                    Oblanor.collectingJob?.cancel()
                }

                is ShowFormEvent.ShowFormWebView -> {
                    logging("Oblanor.kt", "Form dialog web view is opened.")
                    oblanor.showWebViewForm(eventName, showFormEvent.formKey)
                    // These flags are set only after showWebViewForm returns, so any later Success
                    // in this collector fails the guard above.
                    oblanor.isFormOpen = true
                    oblanor.isLaunched = true
                }

                else -> {}
            }
        } else {
            logging(
                "Oblanor.kt",
                "One of the following expressions is false: is eventName not empty = ${eventName.isNotEmpty()}, is deployment key not empty = ${Oblanor.deploymentKey.value?.isNotEmpty() == true}, is form not open already = ${!oblanor.isFormOpen}, is form launched = ${!oblanor.isLaunched}"
            )
            Oblanor.collectingJob?.cancel()
        }
    }
}

internal suspend fun AppCompatActivity.observeDeploymentRules(oblanor: Oblanor, doRefresh: Boolean) {
    // repeatOnLifecycle launches the block in a new coroutine every
    // time the lifecycle is in the STARTED state (or above) and cancels
    // it when it's STOPPED.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        launchRefreshLoop(oblanor, doRefresh)
    }
}
