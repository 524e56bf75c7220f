/*
 * Sealed set of four time comparisons, looked up by lowercase text key through the companion map,
 * where "earlier" means Before and "later" means After.
 */
package com.oblanor.domain.usecases.showeventlogic.sealedclasses

internal sealed class TimeOperators {
    object Exactly : TimeOperators()
    object Between : TimeOperators()
    object Before : TimeOperators()
    object After : TimeOperators()
    companion object {
        val map = hashMapOf(
            "exactly" to Exactly,
            "between" to Between,
            "earlier" to Before,
            "later" to After
        )
    }
}
