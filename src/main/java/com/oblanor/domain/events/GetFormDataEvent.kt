/*
 * Result of getting form data: an error, the existing form, or no form.
 */
package com.oblanor.domain.events

import com.oblanor.domain.models.form.Form

sealed class GetFormDataEvent {

    data class Error(val exception: Exception):GetFormDataEvent()
    data class FormDoesExists(val form: Form):GetFormDataEvent()
    data object FormDoesNotExist:GetFormDataEvent()

}
