/*
 * Holds one nullable JWT string that Gson maps from the "jwt" JSON field and that can cross a
 * Parcel; writeToParcel writes that single string and Creator.createFromParcel reads it back in
 * the same order.
 */
package de.brilero.vod.api.playback

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GarteNiaPlayerToken(

    @SerializedName("jwt")
    val jwt: String?

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GarteNiaPlayerToken> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(jwt)
    }

    class Creator : Parcelable.Creator<GarteNiaPlayerToken> {

        override fun createFromParcel(parcel: Parcel): GarteNiaPlayerToken =
            GarteNiaPlayerToken(
                jwt = parcel.readString()
            )

        override fun newArray(size: Int): Array<GarteNiaPlayerToken?> =
            arrayOfNulls(size)
    }

}
