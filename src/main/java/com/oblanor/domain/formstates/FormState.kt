/*
 * Lists the states a form can report: loading, opened, sent, redirected, canceled, closed, not
 * shown with a reason, or error.
 */
package com.oblanor.domain.formstates

import com.oblanor.domain.events.Reason
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.models.post.RedirectInfo

sealed class FormState {
    /**
     * Because isLoading is a var, a Loading instance can be changed after it is created.
     */
    data class Loading(var isLoading: Boolean) : FormState()
    data class FormSent(val feedback: Feedback?) : FormState()
    data class Redirected(val redirectInfo: RedirectInfo?) : FormState()
    data object FormCanceled : FormState()
    data object FormClosed : FormState()
    data object FormOpened : FormState()
    data class HasNotBeenShown(val reason: Reason) : FormState()
    data class Error(val message: String, val hasErrors: Boolean) : FormState()
}
