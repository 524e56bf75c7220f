/*
 * Holds two optional legend strings, high and low, each defaulting to null.
 */
package com.oblanor.android_sdk_web.domain.model

data class Legend(
    val legendHigh: String? = null,
    val legendLow: String? = null
)
