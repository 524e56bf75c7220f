package com.oblanor.android_sdk_web

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun AppCompatActivity.observeDeploymentRules(oblanor: Oblanor, doRefresh: Boolean) {
    // repeatOnLifecycle launches the block in a new coroutine every
    // time the lifecycle is in the STARTED state (or above) and cancels
    // it when it's STOPPED.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        // A fresh loop starts on every return to STARTED, so rules are fetched again then.
        launchRefreshLoop(oblanor, doRefresh)
    }
}
