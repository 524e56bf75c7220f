/*
 * Holds nullable music access flags and two Long offer codes that Gson maps from JSON and that
 * pass through Android Parcels. The Creator must read the fields in the order and with the types
 * the writer uses, because a Parcel keeps no field names.
 */
package de.brilero.vod.api.account.model.permissions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SrtlMusic(
    @SerializedName("accessMusicContent") val accessMusicContent: Boolean?,
    @SerializedName("deezerOfferCode") val deezerOfferCode: Long?,
    @SerializedName("deezerTrialOfferCode") val deezerTrialOfferCode: Long?,
    @SerializedName("viewMusicContent") val viewMusicContent: Boolean?
) : Parcelable {

    // Each nullable value is written as a presence flag followed by the value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (accessMusicContent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (accessMusicContent) 1 else 0)
        }
        // The presence flag stays an int while the code itself is written as a Long, so the reader
        // must pair readInt with readLong here. For example, deezerOfferCode=7 writes int 1, then
        // long 7.
        if (deezerOfferCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(deezerOfferCode)
        }
        if (deezerTrialOfferCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(deezerTrialOfferCode)
        }
        if (viewMusicContent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (viewMusicContent) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SrtlMusic> {
        override fun createFromParcel(parcel: Parcel): SrtlMusic {
            // A zero flag yields null and skips the value read, which keeps the later fields
            // aligned with what was written.
            return SrtlMusic(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SrtlMusic?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android finds the creator through this static CREATOR field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SrtlMusic> = Creator()
    }
}
