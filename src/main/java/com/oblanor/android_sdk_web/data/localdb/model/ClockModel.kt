/*
 * Holds an operator string with two time strings, either possibly null.
 */
package com.oblanor.android_sdk_web.data.localdb.model

data class ClockModel(
    val operator: String,
    val time: String?,
    val time2: String?
)
