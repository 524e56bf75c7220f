/*
 * Fetches deployment rules every refreshInterval minutes until the coroutine is cancelled,
 * skipping the fetch on any pass where a form is open.
 */
package com.oblanor.android_sdk_web

import com.oblanor.android_sdk_web.core.ex.logging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal suspend fun CoroutineScope.pollDeploymentRules(
    oblanor: Oblanor,
    doRefresh: Boolean
) {
    while (isActive) {
        // This is to ensure new rules are not fetched when a form is open.
        if (!oblanor.isFormOpen) {
                // The return ends the whole function when the key is null, or when the fetch
                // call's result is null; while a form stays open the key is never checked.
                Oblanor.deploymentKey.value?.let {
                    logging("Oblanor.kt",
                        "Getting deployment rules with deployment key: ${Oblanor.deploymentKey.value} and doRefresh property is set to $doRefresh...")
                    Oblanor.getRulesDeploymentOnTimeInterval(it, doRefresh)
                } ?: return
        }

        logging(
            "Oblanor.kt",
            "Next deployment fetch will occur in ${oblanor.refreshInterval} minutes"
        )
        // refreshInterval is reread on every pass, so 5 waits five minutes; the delay is where
        // cancellation ends the loop.
        delay(oblanor.refreshInterval.toDuration(DurationUnit.MINUTES))
    }
}
