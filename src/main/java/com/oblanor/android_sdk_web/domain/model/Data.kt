/*
 * All four fields are nullable and default to null; Gson reads the JSON key "field" into field.
 */
package com.oblanor.android_sdk_web.domain.model

import com.google.gson.annotations.SerializedName

data class Data(
    val by_name: Boolean? = null,
    @SerializedName("field")
    val field: String? = null,
    val label: String? = null,
    val type: String? = null
)
