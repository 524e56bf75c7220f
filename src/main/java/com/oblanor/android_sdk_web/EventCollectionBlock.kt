/*
 * Watches two flows while the activity is at least STARTED and turns their values into FormState
 * calls on formStateListener. The deployment-rules response flow decides whether a web view form
 * opens. Error reports an error. Loading shows progress only when a form was requested. Success
 * runs oblanor.showEventLogic and either opens the form or reports why it was not shown. A second
 * coroutine passes every state from FormMetaDataBridge.formStateSharedFlow straight to the same
 * listener. Most final outcomes cancel Oblanor.collectingJob, while the flags isFormOpen and
 * isLaunched on oblanor stop a second form from opening.
 */
package com.oblanor.android_sdk_web

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.oblanor.android_sdk_web.core.ex.logging
import com.oblanor.android_sdk_web.domain.events.Reason
import com.oblanor.android_sdk_web.domain.events.ShowFormEvent
import com.oblanor.android_sdk_web.ui.stateprovider.FormMetaDataBridge
import com.oblanor.android_sdk_web.ui.states.DeploymentRulesHttpResponseState
import com.oblanor.android_sdk_web.ui.states.FormState
import kotlinx.coroutines.launch

/**
 * Class which contains a lambda function to monitor the FormState and DeploymentRulesHttpResponseState.
 */
@Suppress("DEPRECATION")
private class EventCollectionBlock(
    private val activity: AppCompatActivity,
    private val formStateListener: (FormState) -> Unit,
    private val oblanor: Oblanor,
    private val eventName: String,
    private val ignoreProactiveRules: Boolean
) {
    /**
     * repeatOnLifecycle suspends until the lifecycle is destroyed. Each time the activity reaches
     * STARTED it runs the block again and starts both collectors afresh, and it cancels them when
     * the activity drops below STARTED. Being an operator invoke, the block is called as block().
     */
    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // This launch and the one below are both children of the repeatOnLifecycle scope, so
            // the rules collector and the form-state relay run side by side.
            launch(Oblanor.main) {
                Oblanor.getRulesDeploymentOnTimeInterval.responseStateFlow.collect { state ->
                    logging(
                        "Oblanor.kt",
                        "Get deployment rules response state is ${state::class.java.simpleName}"
                    )
                    when (state) {
                        is DeploymentRulesHttpResponseState.Error -> {
                            logging("Oblanor.kt", "Error during the Http call: ${state.message}")
                            // Loading(false) goes out before Error, so the listener clears its
                            // loading indicator before it receives the error.
                            formStateListener(FormState.Loading(false))
                            formStateListener(FormState.Error(state.message, true))
                            // An error ends handling through Oblanor.collectingJob. If it is
                            // null, nothing is cancelled.
                            Oblanor.collectingJob?.cancel()
                        }

                        DeploymentRulesHttpResponseState.Loading -> {
                            // Rule loading stays silent to the listener unless a form has been
                            // requested.
                            if (oblanor.isFormRequested) {
                                formStateListener(FormState.Loading(true))
                            }
                        }

                        DeploymentRulesHttpResponseState.Success -> {
                            // All four checks must pass. A null deployment key counts as empty
                            // because null == true is false. The two flags make any later Success
                            // emission fall into the else branch once a form has been opened.
                            if (eventName.isNotEmpty() && Oblanor.deploymentKey.value?.isNotEmpty() == true && !oblanor.isFormOpen && !oblanor.isLaunched) {
                                formStateListener(FormState.Loading(true))
                                logging(
                                    "Oblanor.kt",
                                    "Starting show event logic... event name: $eventName..."
                                )
                                // showEventLogic gets the event name and ignoreProactiveRules and
                                // returns either DoNotShow with a Reason or ShowFormWebView with a
                                // form key.
                                when (val showEvent = oblanor.showEventLogic.invoke(
                                    eventName = eventName,
                                    ignoreProactiveRules
                                )) {
                                    is ShowFormEvent.DoNotShow -> {
                                        // Each Reason maps to one listener state.
                                        // ErrorWhileFetchingForm becomes an Error carrying the
                                        // exception message, and if that message is null,
                                        // toString() yields the text "null".
                                        when (showEvent.reason) {
                                            Reason.DoesNotMatchesProactiveRules -> {
                                                formStateListener(FormState.HasNotBeenShown(reason = showEvent.reason))
                                            }

                                            is Reason.ErrorWhileFetchingForm -> {
                                                formStateListener(
                                                    FormState.Error(
                                                        message = showEvent.reason.exception.message.toString(),
                                                        true
                                                    )
                                                )
                                            }

                                            Reason.EventDoesNotExist -> {
                                                formStateListener(FormState.HasNotBeenShown(reason = showEvent.reason))
                                            }

                                            Reason.FormDoesNotExist -> {
                                                formStateListener(
                                                    FormState.HasNotBeenShown(
                                                        showEvent.reason
                                                    )
                                                )
                                            }

                                            Reason.NotAWebViewForm -> {
                                                formStateListener(FormState.NotAWebViewForm)
                                            }
                                        }
                                        // Runs after every DoNotShow reason, once its listener
                                        // state has been sent.
                                        Oblanor.collectingJob?.cancel()
                                    }

                                    is ShowFormEvent.ShowFormWebView -> {
                                        // An empty form key opens no web view. It is reported as
                                        // an error and handling stops.
                                        if (showEvent.formKey.isEmpty()) {
                                            formStateListener(
                                                FormState.Error(
                                                    "Form key is empty, unable to load the webview.",
                                                    true
                                                )
                                            )
                                            Oblanor.collectingJob?.cancel()
                                        } else {
                                            logging(
                                                "Oblanor.kt",
                                                "Form dialog web view is opened."
                                            )
                                            oblanor.showWebViewForm(eventName, showEvent.formKey)
                                            // The flags are set right after the form is shown, so
                                            // a repeated Success emission fails the check on
                                            // eventName's branch above.
                                            oblanor.isFormOpen = true
                                            oblanor.isLaunched = true
                                        }
                                    }
                                }
                                // This is reached after both branches. cancel() does not interrupt
                                // code that does not suspend, so the listener always gets
                                // Loading(false) here, even after an Error.
                                formStateListener(FormState.Loading(false))
                            } else {
                                // The log prints each guard value so a maintainer can see which
                                // one blocked the form.
                                logging(
                                    "Oblanor.kt",
                                    "One of the following expressions is false: is eventName not empty = ${eventName.isNotEmpty()}, is deployment key not empty = ${Oblanor.deploymentKey.value?.isNotEmpty() == true}, is form not open already = ${!oblanor.isFormOpen}, is form launched = ${!oblanor.isLaunched}"
                                )
                                formStateListener(FormState.Loading(false))
                                Oblanor.collectingJob?.cancel()
                            }
                        }
                    }
                }
            }
            // The job is stored on Oblanor so it can be cancelled from elsewhere. It is replaced
            // with a new job on each lifecycle restart.
            Oblanor.collectFormStateJob = launch(Oblanor.main) {
                FormMetaDataBridge.formStateSharedFlow.collect { state ->
                    logging("Oblanor.kt", "Form state is: ${state::class.java.simpleName}")
                    // Each form state is passed on unchanged, with no filtering.
                    formStateListener(state)
                }
            }
        }
    }
}
