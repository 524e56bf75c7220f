/*
 * Each time the activity reaches STARTED, this launches two coroutines on Oblanor.main: one runs
 * observeDeploymentRules for the event, and the other logs form states and is kept in
 * Oblanor.collectFormStateJob. repeatOnLifecycle cancels both when the activity stops and
 * relaunches them on the next start.
 */
package com.oblanor.android_sdk_web

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.oblanor.android_sdk_web.core.ex.logging
import com.oblanor.android_sdk_web.ui.stateprovider.FormMetaDataBridge
import kotlinx.coroutines.launch

internal suspend fun runEventObservers(
    activity: AppCompatActivity,
    eventName: String,
    oblanor: Oblanor,
    ignoreProactiveRules: Boolean
) =
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch(Oblanor.main) {
            observeDeploymentRules(
                eventName,
                oblanor,
                ignoreProactiveRules
            )
        }
        Oblanor.collectFormStateJob = launch(Oblanor.main) {
            FormMetaDataBridge.formStateSharedFlow.collect { state ->
                logging("Oblanor.kt", "Form state is: ${state::class.java.simpleName}")
            }
        }
    }
