package de.brilero.vod.api.generic.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Uri payload model class
 */
@Parcelize
data class UriPayload(
    @SerializedName("href")
    var href: String?,
    @SerializedName("templated")
    var templated: Boolean?
): Parcelable
