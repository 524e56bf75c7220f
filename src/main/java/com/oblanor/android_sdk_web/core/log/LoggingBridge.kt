/*
 * Keeps one process-wide logging switch, false until activateLogging sets it; observers read it
 * through the read-only StateFlow.
 */
package com.oblanor.android_sdk_web.core.log

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal object LoggingBridge {
    private val loggingActivated = MutableStateFlow(false)

    val isLoggingActivated: StateFlow<Boolean> = loggingActivated.asStateFlow()

    /**
     * Returns the mutable flow itself, so callers can also write it.
     */
    fun activateLogging() : MutableStateFlow<Boolean> {
        loggingActivated.value = true
        return loggingActivated
    }
}
