/*
 * Validation error messages, whose property names match the snake_case JSON keys directly.
 */
package com.oblanor.android_sdk_web.data.models.form

data class Errors(
    val required: String? = null,
    val invalid_email: String? = null,
    val invalid_phone: String? = null
)
