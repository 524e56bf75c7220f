/*
 * Runs refreshDeploymentRules in a new coroutine of the receiver scope, returning its Job.
 */
package com.oblanor.android_sdk_web

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchRefreshLoop(oblanor: Oblanor, doRefresh: Boolean) =
    launch {
        refreshDeploymentRules(oblanor, doRefresh)
    }
