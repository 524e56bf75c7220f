/*
 * Gson-mapped slider settings; every field defaults to null, and the JSON key max_height_perc
 * fills maxHeightPercentage.
 */
package com.oblanor.android_sdk_web.data.models

import com.google.gson.annotations.SerializedName

data class SliderProps(
    val position: String? = null,
    val type: String? = null,

    @SerializedName("max_height_perc")
    val maxHeightPercentage: Int? = null
)
