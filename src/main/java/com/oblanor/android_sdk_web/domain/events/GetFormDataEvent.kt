/*
 * Reports whether a form exists, or the exception raised while checking.
 */
package com.oblanor.android_sdk_web.domain.events

sealed class GetFormDataEvent {
    object FormDoesExists : GetFormDataEvent()
    object FormDoesNotExist : GetFormDataEvent()
    data class Error(val exception: Exception) : GetFormDataEvent()
}
