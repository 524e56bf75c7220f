/*
 * Builds the coroutine block that drives a form request for one event and reports progress to a
 * caller's listener as FormState values. The first coroutine handles deployment rules states much
 * like EventDeploymentRulesCollector, but it also turns each outcome into a Loading, Error,
 * HasNotBeenShown or NotAWebViewForm state for the listener. The second coroutine relays each
 * state from FormMetaDataBridge.formStateSharedFlow to the same listener. Both read or write
 * shared state on Oblanor: deploymentKey, collectingJob, collectFormStateJob, and the isFormOpen,
 * isLaunched and isFormRequested flags of the instance.
 */
package com.oblanor.android_sdk_web

import com.oblanor.android_sdk_web.core.ex.logging
import com.oblanor.android_sdk_web.domain.events.Reason
import com.oblanor.android_sdk_web.domain.events.ShowFormEvent
import com.oblanor.android_sdk_web.ui.stateprovider.FormMetaDataBridge
import com.oblanor.android_sdk_web.ui.states.DeploymentRulesHttpResponseState
import com.oblanor.android_sdk_web.ui.states.FormState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns a block that starts two coroutines on Oblanor.main. One reacts to deployment rule
 * states and the other forwards form states. Both report through the same formStateListener.
 */
private fun Oblanor.eventLaunchBlock(
    formStateListener: (FormState) -> Unit,
    oblanor: Oblanor,
    eventName: String,
    ignoreProactiveRules: Boolean
): suspend CoroutineScope.() -> Unit {
    // The lambda runs with the caller's CoroutineScope as receiver, so both launches become
    // children of that scope; launch returns at once, so the two collectors run side by side.
    return block@{
        launch(Oblanor.main) {
            // collect suspends for as long as the flow emits, so this coroutine handles rules
            // states until it or its scope is cancelled.
            Oblanor.getRulesDeploymentOnTimeInterval
                .responseStateFlow
                .collect {
                    logging(TAG, "Get deployment rules response state is ${it.javaClass.simpleName}")
                    // RULES DEPLOYMENT ERROR
                    if (it is DeploymentRulesHttpResponseState.Error) {
                        logging(TAG, "Error during the Http call: ${it.message}")
                        formStateListener(
                            FormState.Error(
                                it.message,
                                true
                            )
                        )
                        Oblanor.collectingJob?.cancel()
                        // return@collect ends only the handling of this one value; collection
                        // itself stops only through cancellation.
                        return@collect
                    }
                    // RULES DEPLOYMENT LOADING
                    if (it == DeploymentRulesHttpResponseState.Loading) {
                        // Loading is forwarded only while isFormRequested is set; otherwise the
                        // state is dropped without a listener call.
                        if (oblanor.isFormRequested) {
                            formStateListener(FormState.Loading(true))
                        }
                        return@collect
                    }
                    // RULES DEPLOYMENT SUCCESS
                    if (it == DeploymentRulesHttpResponseState.Success) {
                        // This is the same guard as in the collector class: with an empty
                        // eventName, a null or empty deployment key, or a form already open or
                        // launched, control skips to the log at the end.
                        if (eventName.isNotEmpty() &&
                            Oblanor.deploymentKey.value?.isNotEmpty() == true &&
                            !oblanor.isFormOpen && !oblanor.isLaunched
                        ) {
                            // LOADING
                            formStateListener(FormState.Loading(true))
                            logging(TAG, "Starting show event logic... event name: $eventName...")
                            // Each listed DoNotShow reason leads to one listener call before the
                            // cancel below: the proactive-rule, missing-event and missing-form
                            // reasons become HasNotBeenShown carrying the reason, a fetch failure
                            // becomes Error, and NotAWebViewForm becomes its own state.
                            when (val event = oblanor.showEventLogic(
                                eventName,
                                ignoreProactiveRules
                            )) {
                                is ShowFormEvent.DoNotShow -> {
                                    // ERROR
                                    when (event.reason) {
                                        Reason.DoesNotMatchesProactiveRules -> {
                                            formStateListener(
                                                FormState.HasNotBeenShown(
                                                    event.reason
                                                )
                                            )
                                        }

                                        is Reason.ErrorWhileFetchingForm -> {
                                            // If the exception has no message, calling toString on
                                            // the null gives the text "null" as the error message.
                                            formStateListener(
                                                FormState.Error(
                                                    event.reason.exception.message.toString(),
                                                    true
                                                )
                                            )
                                        }

                                        Reason.EventDoesNotExist -> {
                                            formStateListener(
                                                FormState.HasNotBeenShown(
                                                    event.reason
                                                )
                                            )
                                        }

                                        Reason.FormDoesNotExist -> {
                                            formStateListener(
                                                FormState.HasNotBeenShown(
                                                    event.reason
                                                )
                                            )
                                        }

                                        Reason.NotAWebViewForm -> {
                                            formStateListener(
                                                FormState.NotAWebViewForm
                                            )
                                        }
                                    }
                                    // Collection is cancelled for every DoNotShow reason, after
                                    // the listener has been told why.
                                    Oblanor.collectingJob?.cancel()
                                }

                                is ShowFormEvent.ShowFormWebView -> {
                                    // An empty form key is reported as an Error and cancels
                                    // collection instead of opening the web view, so isFormOpen
                                    // and isLaunched are not set on this path.
                                    if (event.formKey.isEmpty()) {
                                        // ERROR
                                        formStateListener(
                                            FormState.Error(
                                                "Form key is empty, unable to load the webview.",
                                                true
                                            )
                                        )
                                        Oblanor.collectingJob?.cancel()
                                    } else {
                                        logging(TAG, "Form dialog web view is opened.")
                                        oblanor.showWebViewForm(
                                            eventName,
                                            event.formKey
                                        )
                                        // Setting both flags makes the guard above fail on any
                                        // later Success state, so no second web view opens from
                                        // this instance while they stay set.
                                        oblanor.isFormOpen = true
                                        oblanor.isLaunched = true
                                    }
                                }
                            }
                            // This is reached after each branch of the show logic, so the
                            // Loading(true) sent above is matched by a Loading(false).
                            formStateListener(FormState.Loading(false))
                            return@collect
                        }
                        logging(
                            TAG,
                            "One of the following expressions is false: is eventName not empty = ${eventName.isNotEmpty()}" +
                                ", is deployment key not empty = ${Oblanor.deploymentKey.value?.isNotEmpty() == true}" +
                                ", is form not open already = ${!oblanor.isFormOpen}" +
                                ", is form launched = ${!oblanor.isLaunched}"
                        )
                        // The guard failed, so loading is turned off before collection is
                        // cancelled.
                        formStateListener(FormState.Loading(false))
                        Oblanor.collectingJob?.cancel()
                    }
                }
        }
        // Unlike the rules coroutine, this job is kept in Oblanor.collectFormStateJob, and nothing
        // in this block cancels it.
        Oblanor.collectFormStateJob = launch(Oblanor.main) {
            FormMetaDataBridge.formStateSharedFlow.collect {
                logging(TAG, "Form state is: ${it.javaClass.simpleName}")
                // Each state from the bridge is passed to the listener unchanged, with no
                // filtering.
                formStateListener(it)
            }
        }
    }
}
