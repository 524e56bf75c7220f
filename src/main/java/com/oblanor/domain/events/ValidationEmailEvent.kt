/*
 * Three singleton states that an email validation step can report.
 */
package com.oblanor.domain.events

sealed class ValidationEmailEvent {
    data object Loading : ValidationEmailEvent()
    data object Validated : ValidationEmailEvent()
    data object NotValid : ValidationEmailEvent()
}
