/*
 * Represents a profile avatar with its image URL, update time and layers, filled by Gson and
 * passed through Parcels. The copy methods build a new instance with other layers or another
 * image, and leave the receiver's fields as they were. writeToParcel and createFromParcel share
 * one layout: id, imageUrl, updatedAt, a flag, then a layer count followed by each layer.
 */
package de.brilero.de.data3ready.vod.model.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.AvatarLayer
import de.brilero.vod.api.generic.model.profile.ProfileAvatar

data class ProfileAvatarImpl(
    @SerializedName("id") override val id: String,
    @SerializedName("imageUrl") override var imageUrl: String,
    @SerializedName("updated_at") override val updatedAt: Long,
    @SerializedName("layers") override val layers: List<AvatarLayerImpl>
) : ProfileAvatar, Parcelable {

    /**
     * The given layers go through mapToAvatarLayerImplList, and if that gives null the copy gets
     * an empty list.
     */
    override fun copyWithDifferentLayers(layers: List<AvatarLayer>): ProfileAvatar {
        return copy(layers = layers.mapToAvatarLayerImplList().orEmpty())
    }

    override fun copyWithDifferentImage(imageUrl: String): ProfileAvatar {
        return copy(imageUrl = imageUrl)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(imageUrl)
        dest.writeLong(updatedAt)
        // A flag of 1 tells createFromParcel that a count and the layers follow, while a flag of 0
        // makes it use an empty list.
        dest.writeInt(if (layers == null) 0 else 1)
        if (layers != null) {
            dest.writeInt(layers.size)
            layers.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileAvatarImpl> {
        override fun createFromParcel(parcel: Parcel): ProfileAvatarImpl {
            return ProfileAvatarImpl(
                parcel.readString()!!,
                parcel.readString().orEmpty(),
                parcel.readLong(),
                if (parcel.readInt() == 0) emptyList() else {
                    val size = parcel.readInt()
                    ArrayList<AvatarLayerImpl>(size).apply {
                        // For example, with two layers the reader sees flag 1 and count 2, then
                        // runs this loop twice.
                        repeat(size) {
                            // Each layer reads its own fields from the current parcel position, so
                            // layers come back in the order writeToParcel wrote them.
                            add(AvatarLayerImpl.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<ProfileAvatarImpl?> {
            return arrayOfNulls(size)
        }
    }
}
