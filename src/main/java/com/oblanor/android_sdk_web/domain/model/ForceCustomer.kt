/*
 * Holds an optional label and value, each null when absent.
 */
package com.oblanor.android_sdk_web.domain.model

data class ForceCustomer(
    val label: String? = null,
    val value: String? = null
)
