package de.brilero.vod.api.generic.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A width and height in pixels; a game's web size decides its screen orientation.
 */
@Parcelize
data class Size(
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("height")
    val height: Int = 0
) : Parcelable
