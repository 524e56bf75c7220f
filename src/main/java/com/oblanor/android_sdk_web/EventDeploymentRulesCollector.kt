/*
 * Reacts to each deployment-rules HTTP state for one event name, acting as the collector for the
 * rules state flow. An Error cancels Oblanor.collectingJob, Loading is ignored, and Success runs
 * showEventLogic, which either cancels collection (DoNotShow) or opens the web form
 * (ShowFormWebView). The isFormOpen and isLaunched flags on the given Oblanor instance are both
 * read by the Success guard and set here. So once a form opens, later Success states for the same
 * instance fail the guard and reach the log-and-cancel branch.
 */
package com.oblanor.android_sdk_web

import com.oblanor.android_sdk_web.core.ex.logging
import com.oblanor.android_sdk_web.domain.events.ShowFormEvent
import com.oblanor.android_sdk_web.ui.states.DeploymentRulesHttpResponseState
import kotlinx.coroutines.flow.FlowCollector

internal class EventDeploymentRulesCollector(
    private val eventName: String,
    private val oblanor: Oblanor,
    private val ignoreProactiveRules: Boolean
) : FlowCollector<DeploymentRulesHttpResponseState> {
    /**
     * A state that is not Error, Loading or Success passes all three checks and does nothing.
     */
    override suspend fun emit(state: DeploymentRulesHttpResponseState) {
        logging(TAG, "Get deployment rules response state is ${state.javaClass.simpleName}")
        if (state is DeploymentRulesHttpResponseState.Error) {
            logging(TAG, "Error during the Http call: ${state.message}")
            Oblanor.collectingJob?.cancel()
            return
        }
        if (state == DeploymentRulesHttpResponseState.Loading) {
            return
        }
        if (state == DeploymentRulesHttpResponseState.Success) {
            // All four conditions must hold, for example eventName "signup" with a non-empty
            // deployment key and a form neither open nor launched; an empty name, or a null or
            // empty deployment key value, fails the check and leads to the log and cancel below.
            if (eventName.isNotEmpty() &&
                Oblanor.deploymentKey.value?.isNotEmpty() == true &&
                !oblanor.isFormOpen && !oblanor.isLaunched
            ) {
                logging(TAG, "Starting show event logic... event name: $eventName...")
                when (val event = oblanor.showEventLogic(
                    eventName,
                    ignoreProactiveRules
                )) {
                    is ShowFormEvent.DoNotShow -> {
                        Oblanor.collectingJob?.cancel()
                    }

                    is ShowFormEvent.ShowFormWebView -> {
                        logging(TAG, "Form dialog web view is opened.")
                        oblanor.showWebViewForm(
                            eventName,
                            event.formKey
                        )
                        // Both flags are set only after showWebViewForm returns, so the guard
                        // above rejects later Success states on this Oblanor instance.
                        oblanor.isFormOpen = true
                        oblanor.isLaunched = true
                    }
                }
                return
            }
            logging(
                TAG,
                "One of the following expressions is false: is eventName not empty = ${eventName.isNotEmpty()}" +
                    ", is deployment key not empty = ${Oblanor.deploymentKey.value?.isNotEmpty() == true}" +
                    ", is form not open already = ${!oblanor.isFormOpen}" +
                    ", is form launched = ${!oblanor.isLaunched}"
            )
            Oblanor.collectingJob?.cancel()
        }
    }
}
