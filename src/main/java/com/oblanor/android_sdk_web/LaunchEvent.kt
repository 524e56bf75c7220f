/*
 * Launches two independent coroutines on Oblanor.main, with no ordering between them: one posts
 * the event, the other collects form state and its job is stored.
 */
package com.oblanor.android_sdk_web

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchEvent(
    eventName: String,
    oblanor: Oblanor,
    ignoreProactiveRules: Boolean
) {

    launch(Oblanor.main) {
        oblanor.postEvent(eventName, ignoreProactiveRules)
    }
    Oblanor.collectFormStateJob = launch(Oblanor.main) {
        Oblanor.collectFormState()
    }
}
