/*
 * Immutable value pairing an operator string with two required date strings.
 */
package com.oblanor.android_sdk_web.domain.model

data class DateModel(
    val operator: String,
    val date: String,
    val date2: String
)
