/*
 * An error body whose error and error_description fields Gson fills by those names, and which can
 * travel inside an Android Parcel. writeToParcel and createFromParcel must keep the same order,
 * error first, or the two strings come back swapped.
 */
package de.brilero.vod.api.generic.exception

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SRTLBackendException(
    @SerializedName("error")
    val error: String?,
    @SerializedName("error_description")
    val errorDescription: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(error)
        parcel.writeString(errorDescription)
    }

    override fun describeContents(): Int {
        return 0
    }
    /**
     * Parcelable needs this object to be named CREATOR so the framework can find it.
     */
    companion object CREATOR : Parcelable.Creator<SRTLBackendException> {
        override fun createFromParcel(parcel: Parcel): SRTLBackendException {
            return SRTLBackendException(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<SRTLBackendException?> {
            return arrayOfNulls(size)
        }
    }
}
