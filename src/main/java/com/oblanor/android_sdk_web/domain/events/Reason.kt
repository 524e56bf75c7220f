/*
 * Lists the reasons a form is not shown; only the fetch-error case carries data, which is its
 * exception.
 */
package com.oblanor.android_sdk_web.domain.events

sealed class Reason {
    object EventDoesNotExist : Reason()
    object FormDoesNotExist : Reason()
    object NotAWebViewForm : Reason()
    object DoesNotMatchesProactiveRules : Reason()
    data class ErrorWhileFetchingForm(val exception: Exception) : Reason()
}
