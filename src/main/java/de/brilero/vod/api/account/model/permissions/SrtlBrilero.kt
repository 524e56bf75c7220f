/*
 * Holds one optional flag parsed from JSON by Gson and carries it through an Android Parcel,
 * keeping null apart from false.
 */
package de.brilero.vod.api.account.model.permissions

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SrtlBrilero(
    @SerializedName("skipAdvertising") val skipAdvertising: Boolean?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SrtlBrilero> {
        /**
         * Reads the presence int first, and reads a second int only when the first is nonzero, so
         * null uses one int and true or false use two.
         */
        override fun createFromParcel(p: Parcel) = SrtlBrilero(
            if (p.readInt() == 0) null else p.readInt() != 0
        )
        override fun newArray(size: Int) = arrayOfNulls<SrtlBrilero>(size)
    }

    // Nullable values are written as a presence flag (0/1) followed by the value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (skipAdvertising == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(if (skipAdvertising) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0
}
