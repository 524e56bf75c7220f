/*
 * Collects every state from FormMetaDataBridge.formStateSharedFlow and logs its class name; a
 * shared flow never completes, so this suspends until cancelled.
 */
package com.oblanor.android_sdk_web

import com.oblanor.android_sdk_web.core.ex.logging
import com.oblanor.android_sdk_web.ui.stateprovider.FormMetaDataBridge

internal suspend fun collectFormStates() {
    FormMetaDataBridge.formStateSharedFlow.collect { state ->
        logging("Oblanor.kt", "Form state is: ${state::class.java.simpleName}")
    }
}
