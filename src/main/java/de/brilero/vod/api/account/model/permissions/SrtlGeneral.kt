/*
 * Holds four nullable general account permission values that Gson fills from the JSON keys named
 * in the SerializedName annotations, and carries them through an Android Parcel. writeToParcel and
 * Creator.createFromParcel must take the fields in the same order with the same int layout,
 * because a Parcel keeps no field names.
 */
package de.brilero.vod.api.account.model.permissions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SrtlGeneral(
    @SerializedName("portability") val portability: Boolean?,
    @SerializedName("alphaV") val alphaV: Boolean?,
    @SerializedName("maxAmountOfProfiles") val maxAmountOfProfiles: Int?,
    @SerializedName("setPin") val setPin: Boolean?
) : Parcelable {

    // Each nullable value is written as a presence flag followed by the value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Example: portability=true, alphaV=null, maxAmountOfProfiles=5, setPin=false writes the
        // ints 1,1, then 0, then 1,5, then 1,0. Each Boolean is stored as 1 or 0.
        if (portability == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (portability) 1 else 0)
        }
        if (alphaV == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (alphaV) 1 else 0)
        }
        if (maxAmountOfProfiles == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(maxAmountOfProfiles)
        }
        if (setPin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (setPin) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SrtlGeneral> {
        override fun createFromParcel(parcel: Parcel): SrtlGeneral {
            // Kotlin evaluates these arguments left to right, so each field's flag is read just
            // before its value, and a zero flag skips the value read as the writer did.
            return SrtlGeneral(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SrtlGeneral?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SrtlGeneral> = Creator()
    }
}
