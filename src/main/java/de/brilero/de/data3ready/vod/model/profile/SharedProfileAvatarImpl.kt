/*
 * Holds a profile avatar together with an update timestamp. Gson reads it from the "updated_at"
 * and "avatar" keys, and it can be passed through Android Parcels. In parcel form it is the
 * timestamp followed by the nested avatar's own data, so writeToParcel and Creator must keep that
 * order.
 */
package de.brilero.de.data3ready.vod.model.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.AvatarLayer
import de.brilero.vod.api.generic.model.profile.SharedProfileAvatar

data class SharedProfileAvatarImpl(
    @SerializedName("updated_at")
    override val updatedAt: Long,
    @SerializedName("avatar")
    override val avatar: ProfileAvatarImpl
): SharedProfileAvatar, Parcelable {

    /**
     * Returns a new instance with the same timestamp and an avatar whose layers are replaced; if
     * the mapped layer list comes back null, it becomes empty.
     */
    override fun copyWithDifferentLayers(layers: List<AvatarLayer>): SharedProfileAvatar {
        return copy(
            avatar = avatar.copy(
                layers = layers.mapToAvatarLayerImplList().orEmpty()
            )
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(updatedAt)
            avatar.writeToParcel(this, flags)
        }
    }

    class Creator: Parcelable.Creator<SharedProfileAvatarImpl> {
        override fun createFromParcel(parcel: Parcel) = SharedProfileAvatarImpl(
            parcel.readLong(),
            ProfileAvatarImpl.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<SharedProfileAvatarImpl?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SharedProfileAvatarImpl> = Creator()
    }
}
