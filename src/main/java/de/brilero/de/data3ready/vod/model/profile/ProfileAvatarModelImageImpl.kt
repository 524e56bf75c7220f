/*
 * Wraps one model image id so that Gson can read it from JSON and Android can pass it through a
 * Parcel as a single string.
 */
package de.brilero.de.data3ready.vod.model.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.ProfileAvatarModelImage

data class ProfileAvatarModelImageImpl(
    @SerializedName("id") override val id: String
) : ProfileAvatarModelImage, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileAvatarModelImageImpl> {
        override fun createFromParcel(parcel: Parcel): ProfileAvatarModelImageImpl {
            // A null string in the parcel makes !! throw a NullPointerException, so no object is
            // built without an id.
            return ProfileAvatarModelImageImpl(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProfileAvatarModelImageImpl?> {
            return arrayOfNulls(size)
        }
    }
}
