package com.oblanor.android_sdk_web

import com.oblanor.android_sdk_web.ui.states.FormState
import kotlinx.coroutines.flow.FlowCollector

/**
 * OnErrorCollector
 *
 * Handles error-specific state emissions and passes them to the provided callback.
 */
internal class OnErrorCollector(
    private val onError: (FormState.Error) -> Unit
) : FlowCollector<FormState> {

    override suspend fun emit(value: FormState) {
        // Non-error states are dropped; only FormState.Error reaches the callback.
        if (value is FormState.Error) {
            onError.invoke(value)
        }
    }
}
