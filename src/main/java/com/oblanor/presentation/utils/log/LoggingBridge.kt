/*
 * Keeps one process-wide logging flag, false at start; activateLogging sets it true and returns
 * the mutable flow, while others read it read-only.
 */
package com.oblanor.presentation.utils.log

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds a shared flag that switches logging on.
 */
object LoggingBridge {

    private val loggingActivated = MutableStateFlow(false)

    val isLoggingActivated: StateFlow<Boolean> = loggingActivated.asStateFlow()

    fun activateLogging(): MutableStateFlow<Boolean> {
        loggingActivated.value = true
        return loggingActivated
    }

}
