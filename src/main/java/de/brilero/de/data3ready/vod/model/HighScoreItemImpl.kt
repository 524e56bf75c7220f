/*
 * Describes one high score entry mapped from JSON by Gson and parcels its seven fields as strings,
 * an int, a double and a long. writeToParcel and createFromParcel must keep the same order, since
 * a Parcel stores no field names.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.HighScoreItem

data class HighScoreItemImpl(
    @SerializedName("highScoreId")
    val highScoreId: String,
    @SerializedName("size")
    val size: Int,
    @SerializedName("sort")
    val sort: String,
    @SerializedName("score")
    val score: Double,
    @SerializedName("name")
    val name: String,
    @SerializedName("timestamp")
    val timeStamp: Long = 0,
    @SerializedName("id")
    val id: String = "",
) : HighScoreItem, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(highScoreId)
        dest.writeInt(size)
        dest.writeString(sort)
        dest.writeDouble(score)
        dest.writeString(name)
        dest.writeLong(timeStamp)
        dest.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<HighScoreItemImpl> {
        override fun createFromParcel(parcel: Parcel): HighScoreItemImpl {
            return HighScoreItemImpl(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<HighScoreItemImpl?> {
            return arrayOfNulls(size)
        }
    }
}
