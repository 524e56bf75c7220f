package de.brilero.de.data3ready.vod.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One key/value entry of an asset's "custom_fields" (for example the video cloud id or the
 * duration).
 */
@Parcelize
data class CustomFields(
    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: String?
) : Parcelable
