/*
 * Holds one labelled, typed value; label and value accept any type.
 */
package com.oblanor.android_sdk_web.data.models

data class DataModel(
    val label: Any,
    val type: String,
    val value: Any
)
