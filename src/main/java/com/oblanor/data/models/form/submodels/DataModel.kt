/*
 * Holds a field, label and type string plus a by_name flag, all nullable and defaulting to null.
 */
package com.oblanor.data.models.form.submodels

import com.google.gson.annotations.SerializedName

data class DataModel(
    @SerializedName("by_name") val byName: Boolean? = null,
    val field: String? = null,
    val label: String? = null,
    val type: String? = null
)
