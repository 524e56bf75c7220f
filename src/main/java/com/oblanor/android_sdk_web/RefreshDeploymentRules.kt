/*
 * Runs the same periodic rule fetch as pollDeploymentRules, but logs only just before quitting,
 * not before each fetch.
 */
package com.oblanor.android_sdk_web

import com.oblanor.android_sdk_web.core.ex.logging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal suspend fun CoroutineScope.refreshDeploymentRules(
    oblanor: Oblanor,
    doRefresh: Boolean
) {
    while (isActive) {
        // Rules are not fetched while a form is open.
        if (!oblanor.isFormOpen) {
            (Oblanor.deploymentKey.value)?.let {
                Oblanor.getRulesDeploymentOnTimeInterval(it, doRefresh)
            } ?: run {
                // Reached when the key is null or the fetch call's result is null; it logs, then
                // leaves the function, so no later pass is scheduled.
                logging(
                    "Oblanor.kt",
                    "Getting deployment rules with deployment key: ${Oblanor.deploymentKey.value} and doRefresh property is set to $doRefresh..."
                )
                return
            }
        }

        logging(
            "Oblanor.kt",
            "Next deployment fetch will occur in ${oblanor.refreshInterval} minutes"
        )
        // The wait is in minutes, with the interval reread on each pass; cancelling the coroutine
        // during this delay ends the loop.
        delay(oblanor.refreshInterval.toDuration(DurationUnit.MINUTES))
    }
}
