/*
 * Holds an avatar's id and image URL, which Gson fills from JSON and Android can pass between
 * components as a Parcelable.
 */
package de.brilero.de.data3ready.vod.model.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayData

data class ProfileAvatarDisplayDataImpl(
    @SerializedName("id") override val id: String,
    @SerializedName("imageUrl") override var imageUrl: String,
) : ProfileAvatarDisplayData, Parcelable {

    /**
     * The write order must match createFromParcel, which reads id first and then imageUrl.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileAvatarDisplayDataImpl> {
        /**
         * A null id makes !! throw, while a null imageUrl becomes an empty string.
         */
        override fun createFromParcel(parcel: Parcel): ProfileAvatarDisplayDataImpl {
            return ProfileAvatarDisplayDataImpl(
                parcel.readString()!!,
                parcel.readString().orEmpty()
            )
        }

        override fun newArray(size: Int): Array<ProfileAvatarDisplayDataImpl?> {
            return arrayOfNulls(size)
        }
    }
}
