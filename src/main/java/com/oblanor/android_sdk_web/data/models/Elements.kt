/*
 * Describes one element; every field is an optional string defaulting to null.
 */
package com.oblanor.android_sdk_web.data.models

data class Elements(
    val index: String? = null,
    val label: String? = null,
    val icon: String? = null,
    val value: String? = null,
    val placeholder: String? = null
)
