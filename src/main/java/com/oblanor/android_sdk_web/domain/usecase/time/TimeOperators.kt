/*
 * Four time comparison operators plus a map from the words later, earlier, exactly and between to
 * them; any other word looks up null.
 */
package com.oblanor.android_sdk_web.domain.usecase.time

internal sealed class TimeOperators {
    object After : TimeOperators()
    object Before : TimeOperators()
    object Exactly : TimeOperators()
    object Between : TimeOperators()

    companion object {
        val map: HashMap<String, TimeOperators> = hashMapOf(
            "later" to After,
            "earlier" to Before,
            "exactly" to Exactly,
            "between" to Between
        )
    }
}
