/*
 * Short video season item that Gson fills from the series_id, season_no and episode_no JSON keys.
 * Parcelling carries only a marker int, so an instance rebuilt from a parcel has all three fields
 * null, and the write and the read must keep the same single int.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.ShortVideoSeasonItem

internal class ShortVideoSeasonItemImpl : ContentItemImpl(), ShortVideoSeasonItem, Parcelable {

    @SerializedName("series_id")
    override val seriesProgramId: String? = null

    @SerializedName("season_no")
    override val seasonNumber: String? = null

    @SerializedName("episode_no")
    override val episodeNumber: String? = null

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // only a marker value is parcelled, the fields are not
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShortVideoSeasonItemImpl> = object : Parcelable.Creator<ShortVideoSeasonItemImpl> {
            override fun createFromParcel(parcel: Parcel): ShortVideoSeasonItemImpl {
                // This consumes exactly the one int that writeToParcel wrote, so data written
                // after this object in the same parcel is read from the right place.
                parcel.readInt()
                return ShortVideoSeasonItemImpl()
            }
            override fun newArray(size: Int): Array<ShortVideoSeasonItemImpl?> = arrayOfNulls(size)
        }
    }
}
