package de.brilero.de.data3ready.vod.model

import com.google.gson.annotations.SerializedName

/**
 * One key/value entry of an asset's "custom_fields" (for example the video cloud id or the
 * duration).
 */
data class CustomFields(
    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: String?
)
