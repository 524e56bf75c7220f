/*
 * Holds three optional podcast permission flags from JSON and parcels them by hand. Each flag is
 * written as a presence int and, when present, followed by 1 or 0 for its value. Creator reads
 * them back in the same order.
 */
package de.brilero.vod.api.account.model.permissions

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SrtlPodcasts(
    @SerializedName("bookmarkPodcasts") val bookmarkPodcasts: Boolean?,
    @SerializedName("accessFreePodcasts") val accessFreePodcasts: Boolean?,
    @SerializedName("accessPremiumPodcasts") val accessPremiumPodcasts: Boolean?,
) : Parcelable {

    /**
     * A present field takes two ints and a null field takes one. For example, bookmark true, free
     * null and premium false write 1, 1, 0, 1, 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (bookmarkPodcasts == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (bookmarkPodcasts) 1 else 0)
        }
        if (accessFreePodcasts == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (accessFreePodcasts) 1 else 0)
        }
        if (accessPremiumPodcasts == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (accessPremiumPodcasts) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SrtlPodcasts> {
        /**
         * Any nonzero value int reads as true. Left-to-right argument evaluation makes sure each
         * field's presence flag is read before its value.
         */
        override fun createFromParcel(parcel: Parcel): SrtlPodcasts {
            return SrtlPodcasts(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SrtlPodcasts?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SrtlPodcasts> = Creator()
    }
}
