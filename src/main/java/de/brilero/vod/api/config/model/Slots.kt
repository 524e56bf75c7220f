/*
 * Holds the list stored under the JSON key "desktop" and carries it across Android Parcels by
 * writing and reading that one list.
 */
package de.brilero.vod.api.config.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Slots(
    @SerializedName("desktop")
    val desktop: List<String>,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(desktop)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Slots> {
        override fun createFromParcel(parcel: Parcel): Slots {
            // Reads the list that writeToParcel wrote; if the parcel held a null list, this
            // throws.
            return Slots(parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<Slots?> {
            return arrayOfNulls(size)
        }
    }
}
