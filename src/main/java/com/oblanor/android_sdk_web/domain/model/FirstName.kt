/*
 * Holds a single optional placeholder string, null when not supplied.
 */
package com.oblanor.android_sdk_web.domain.model

data class FirstName(
    val placeholder: String? = null
)
