/*
 * Holds the game URL read from the JSON key "Android" and exposes it as androidUrl. Parceling
 * writes and reads this single string.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.GameUrl

data class GameUrlImpl(
    @SerializedName("Android")
    val url: String?,
) : GameUrl, Parcelable {

    override val androidUrl: String?
        get() {
        return url
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // With only one field, this write and the readString in createFromParcel stay in step, and
        // a null URL survives the round trip.
        dest.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<GameUrlImpl> {
        override fun createFromParcel(parcel: Parcel): GameUrlImpl {
            return GameUrlImpl(parcel.readString())
        }

        override fun newArray(size: Int): Array<GameUrlImpl?> {
            return arrayOfNulls(size)
        }
    }
}
