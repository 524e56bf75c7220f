/*
 * States a form reports to listeners. FormSent carries parsed feedback, Error a message and flag,
 * HasNotBeenShown a reason, and Loading a mutable flag. WebViewViewModel emits only FormOpened,
 * FormSent, FormCanceled and FormClosed.
 */
package com.oblanor.android_sdk_web.ui.states

import com.oblanor.android_sdk_web.data.models.FeedbackPostModel
import com.oblanor.android_sdk_web.domain.events.Reason

sealed class FormState {
    data class Loading(var isLoading: Boolean) : FormState()
    object FormOpened : FormState()
    data class FormSent(val feedbackPostModel: FeedbackPostModel?) : FormState()
    object FormCanceled : FormState()
    object FormClosed : FormState()
    data class Error(val message: String, val hasErrors: Boolean) : FormState()
    data class HasNotBeenShown(val reason: Reason) : FormState()
    object NotAWebViewForm : FormState()
}
