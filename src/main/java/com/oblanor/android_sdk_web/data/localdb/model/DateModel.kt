/*
 * Holds an operator string with two required date strings.
 */
package com.oblanor.android_sdk_web.data.localdb.model

data class DateModel(
    val operator: String,
    val date: String,
    val date2: String
)
