/*
 * Cases of Reason: proactive rules not matched, form or event missing, or a fetch exception.
 */
package com.oblanor.domain.events

sealed class Reason {
    data object DoesNotMatchesProactiveRules:Reason()
    data object FormDoesNotExist:Reason()
    data object EventDoesNotExist:Reason()
    data class ErrorWhileFetchingForm(val exception: Exception):Reason()
}
