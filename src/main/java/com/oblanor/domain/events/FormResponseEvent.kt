/*
 * Result of a form fetch: the form, its absence, or a failure exception.
 */
package com.oblanor.domain.events

import com.oblanor.domain.models.form.Form

sealed class FormResponseEvent {
    data class Error(val exception: Exception):FormResponseEvent()
    data class FormExists(val form: Form):FormResponseEvent()
    data object FormDoesNotExist:FormResponseEvent()
}
