/*
 * Gson-mapped image reference whose width and height are kept as strings, not numbers.
 */
package de.brilero.vod.api.brandworld.model

import com.google.gson.annotations.SerializedName

class ImageWithSizes(
    @field:SerializedName("image")
    val image: String,
    @field:SerializedName("width")
    val width: String,
    @field:SerializedName("height")
    val height: String
)
