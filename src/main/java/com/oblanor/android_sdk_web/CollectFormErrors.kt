/*
 * Suspends collecting the bridge's form states, passing only error states to the given callback.
 */
package com.oblanor.android_sdk_web

import com.oblanor.android_sdk_web.ui.stateprovider.FormMetaDataBridge
import com.oblanor.android_sdk_web.ui.states.FormState

internal suspend fun FormMetaDataBridge.collectFormErrors(
    onError: (FormState.Error) -> Unit
) = formStateSharedFlow.collect(OnErrorCollector(onError))
