/*
 * Either skips a form, giving a Reason, or shows one by its key.
 */
package com.oblanor.android_sdk_web.domain.events

sealed class ShowFormEvent {
    data class DoNotShow(val reason: Reason) : ShowFormEvent()
    data class ShowFormWebView(val formKey: String) : ShowFormEvent()
}
