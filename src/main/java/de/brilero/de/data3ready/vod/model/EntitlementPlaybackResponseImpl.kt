/*
 * Carries the package names from an entitlement playback JSON response and moves them through a
 * Parcel as a single string list.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.vod.EntitlementPlaybackResponse

/**
 * Implementation of [EntitlementPlaybackResponse]
 */
data class EntitlementPlaybackResponseImpl(
    @SerializedName("available_packages")
    override val availablePackages: List<String>?,
) : EntitlementPlaybackResponse, Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(availablePackages)
    }

    companion object CREATOR : Parcelable.Creator<EntitlementPlaybackResponseImpl> {
        override fun createFromParcel(parcel: Parcel): EntitlementPlaybackResponseImpl =
            EntitlementPlaybackResponseImpl(parcel.createStringArrayList())

        override fun newArray(size: Int): Array<EntitlementPlaybackResponseImpl?> = arrayOfNulls(size)
    }
}
