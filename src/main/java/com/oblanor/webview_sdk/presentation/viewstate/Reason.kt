/*
 * Why a form was not shown; only a fetch failure carries data, the causing exception.
 */
package com.oblanor.webview_sdk.presentation.viewstate

sealed class Reason {
    data object DoesNotMatchesProactiveRules : Reason()
    data class ErrorWhileFetchingForm(val exception: Exception) : Reason()
    data object EventDoesNotExist : Reason()
    data object FormDoesNotExist : Reason()
}
