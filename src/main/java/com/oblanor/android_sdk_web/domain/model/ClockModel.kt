/*
 * Immutable value pairing an operator string with two required time strings.
 */
package com.oblanor.android_sdk_web.domain.model

data class ClockModel(
    val operator: String,
    val time: String,
    val time2: String
)
