/*
 * Slider properties: position and type strings, with max_height_perc read into
 * maxHeightPercentage; all nullable.
 */
package com.oblanor.data.models.form.submodels

import com.google.gson.annotations.SerializedName

data class SliderPropsModel(
    val position: String? = null,
    val type: String? = null,
    @SerializedName("max_height_perc") val maxHeightPercentage: Int? = null
)
