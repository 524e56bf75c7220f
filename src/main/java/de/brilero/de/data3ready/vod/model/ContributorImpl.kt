/*
 * Holds a contributor's role and name, filled by Gson from the "role" and "name" JSON keys and
 * passed through a Parcel. The secondary constructor reads the two strings back in the same order
 * writeToParcel writes them.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.Contributor

data class ContributorImpl(
    @SerializedName("role")
    override var role: String?,
    @SerializedName("name")
    override var name: String?,
) : Contributor, Parcelable {
    /**
     * Either string may come back null, which the nullable properties accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(role)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ContributorImpl> {
        override fun createFromParcel(parcel: Parcel): ContributorImpl =
            ContributorImpl(parcel)

        override fun newArray(size: Int): Array<ContributorImpl?> =
            arrayOfNulls(size)
    }
}
