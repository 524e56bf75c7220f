/*
 * Matches DataModel's four properties and keys; the annotation on field pins that exact key
 * whatever naming policy Gson uses.
 */
package com.oblanor.data.models.form.submodels

import com.google.gson.annotations.SerializedName

data class DataOptionsModel(
    @SerializedName("by_name") val byName: Boolean? = null,
    @SerializedName("field") val field: String? = null,
    val label: String? = null,
    val type: String? = null
)
