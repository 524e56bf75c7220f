/*
 * Carries two nullable magazine allowance counts that Gson maps from JSON and that pass through
 * Android Parcels. The writer and the Creator must handle the fields in the same order, each as a
 * flag then an int.
 */
package de.brilero.vod.api.account.model.permissions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SrtlMagazine(
    @SerializedName("articleCredits") val articleCredits: Int?,
    @SerializedName("brandSubscriptionSlots") val brandSubscriptionSlots: Int?
) : Parcelable {

    // Each nullable value is written as a presence flag followed by the value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Example: articleCredits=null, brandSubscriptionSlots=3 writes 0, then 1,3, which is
        // three ints in all.
        if (articleCredits == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(articleCredits)
        }
        if (brandSubscriptionSlots == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(brandSubscriptionSlots)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SrtlMagazine> {
        override fun createFromParcel(parcel: Parcel): SrtlMagazine {
            // Each argument reads its flag before its value, left to right, so a null count uses
            // up only one int.
            return SrtlMagazine(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SrtlMagazine?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SrtlMagazine> = Creator()
    }
}
