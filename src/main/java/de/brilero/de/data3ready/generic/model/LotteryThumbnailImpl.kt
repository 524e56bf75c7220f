package de.brilero.de.data3ready.generic.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.LotteryThumbnail

import kotlinx.parcelize.Parcelize

// The JSON-mapped properties live outside the constructor, so they are not written to the parcel
@Parcelize
class LotteryThumbnailImpl() : LotteryThumbnail, Parcelable {
    /**
     * Each flag is null, not false, when its key is absent or the object has been unparcelled.
     */
    @SerializedName("isImage")
    override val isImage: Boolean? = null

    @SerializedName("isVideo")
    override val isVideo: Boolean? = null

    @SerializedName("url")
    override val url: String? = null
}
