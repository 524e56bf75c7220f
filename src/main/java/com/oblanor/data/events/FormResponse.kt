/*
 * Form lookup outcome: found with its model, absent, or failed with the exception.
 */
package com.oblanor.data.events

import com.oblanor.data.models.form.FormModel

sealed interface FormResponse {
    data class FormExists(val form: FormModel) : FormResponse
    data object FormDoesNotExist : FormResponse
    data class Error(val exception: Exception) : FormResponse
}
