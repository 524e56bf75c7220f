/*
 * Carries optional playback feature switches parsed by Gson, and passes them through an Android
 * Parcel as five flag-and-value pairs. createFromParcel reads the pairs in the order writeToParcel
 * writes them, so both lists must change together.
 */
package de.brilero.vod.api.account.model.permissions

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SrtlWatchFeatures(
    @SerializedName("contentDownload") val contentDownload: Boolean?,
    @SerializedName("originalVersion") val originalVersion: Boolean?,
    @SerializedName("continueWatching") val continueWatching: Boolean?,
    @SerializedName("skipAd") val skipAd: Boolean?,
    @SerializedName("dolby") val dolby: Boolean?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SrtlWatchFeatures> {
        /**
         * Each argument reads a presence int and, only if it is nonzero, a value int. For example,
         * ints 0, 1, 1 give contentDownload null and originalVersion true, because the null used
         * up just one int.
         */
        override fun createFromParcel(p: Parcel) = SrtlWatchFeatures(
            if (p.readInt() == 0) null else p.readInt() != 0,
            if (p.readInt() == 0) null else p.readInt() != 0,
            if (p.readInt() == 0) null else p.readInt() != 0,
            if (p.readInt() == 0) null else p.readInt() != 0,
            if (p.readInt() == 0) null else p.readInt() != 0
        )
        /**
         * Used by the framework to size arrays of this type; every entry starts as null.
         */
        override fun newArray(size: Int) = arrayOfNulls<SrtlWatchFeatures>(size)
    }

    // Nullable values are written as a presence flag (0/1) followed by the value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (contentDownload == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(if (contentDownload) 1 else 0)
        }
        if (originalVersion == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(if (originalVersion) 1 else 0)
        }
        if (continueWatching == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(if (continueWatching) 1 else 0)
        }
        if (skipAd == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(if (skipAd) 1 else 0)
        }
        if (dolby == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(if (dolby) 1 else 0)
        }
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int = 0
}
