/*
 * Holds an optional event name and optional event properties; either may be null.
 */
package com.oblanor.domain.models.metrics

data class Dextra(
    val eventName: String?,
    val eventProps: EventProps?,
)
