/*
 * Pairs an optional event name with optional event properties, both nullable.
 */
package com.oblanor.android_sdk_web.data.models

data class Dextra(
    val eventName: String?,
    val eventProps: EventProps?
)
