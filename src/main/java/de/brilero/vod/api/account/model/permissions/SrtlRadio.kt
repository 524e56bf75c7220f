/*
 * Wraps a single optional radio access flag from JSON and parcels it as a presence int, followed
 * by 1 or 0 when the flag is set.
 */
package de.brilero.vod.api.account.model.permissions

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SrtlRadio(
    @SerializedName("accessRadioContent") val accessRadioContent: Boolean?,
) : Parcelable {

    /**
     * A null value writes a lone 0, true writes 1, 1, and false writes 1, 0, so Creator reads at
     * most two ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (accessRadioContent == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (accessRadioContent) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SrtlRadio> {
        override fun createFromParcel(parcel: Parcel): SrtlRadio {
            return SrtlRadio(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SrtlRadio?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SrtlRadio> = Creator()
    }
}
