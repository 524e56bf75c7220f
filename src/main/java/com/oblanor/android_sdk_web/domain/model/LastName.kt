/*
 * Wraps one optional placeholder string, null by default.
 */
package com.oblanor.android_sdk_web.domain.model

data class LastName(
    val placeholder: String? = null,
)
