/*
 * Wraps an avatar image response made of an id and the avatar image model. Its parcel form writes
 * the id string first and then delegates to the avatar's own writeToParcel. The Parcel constructor
 * reads them back in that order through the avatar's CREATOR, so both sides must change together.
 */
package de.brilero.de.data3ready.vod.model.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.AvatarModelImageResponse

data class AvatarModelImageResponseImpl(
    @SerializedName("id")
    override val id: String,
    @SerializedName("avatar")
    override val avatar: ProfileAvatarModelImageImpl
): AvatarModelImageResponse {
    /**
     * The non-null assertion holds for parcels produced by writeToParcel, since id is a non-null
     * String.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ProfileAvatarModelImageImpl.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        avatar.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AvatarModelImageResponseImpl> {
            override fun createFromParcel(parcel: Parcel): AvatarModelImageResponseImpl {
                return AvatarModelImageResponseImpl(parcel)
            }

            override fun newArray(size: Int): Array<AvatarModelImageResponseImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
