/*
 * Sealed set of UI form states, each case carrying only the data its state needs.
 */
package com.oblanor.webview_sdk.presentation.viewstate

sealed class FormState {
    data class HasNotBeenShown(val reason: Reason) : FormState()
    /**
     * isLoading is a var, so this state can change after creation.
     */
    data class Loading(var isLoading: Boolean) : FormState()
    data object FormOpened : FormState()
    data class FormSent(val feedback: Feedback?) : FormState()
    data object FormCanceled : FormState()
    data object FormClosed : FormState()
    data class Redirected(val redirectInfo: RedirectInfo?) : FormState()
    data class Error(val message: String, val hasErrors: Boolean) : FormState()
}
