/*
 * Optional form description, name and title strings, each null unless supplied.
 */
package com.oblanor.android_sdk_web.data.models.form

internal data class Form(
    val description: String? = null,
    val name: String? = null,
    val title: String? = null
)
