/*
 * Holds one layer entry for avatar creation: a layer id plus its position metadata. Gson maps both
 * fields by their annotated keys. For Android parcels, the nested metadata is written first and
 * the id after it.
 */
package de.brilero.de.data3ready.vod.model.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.AvatarLayerCreate

data class AvatarLayerCreateImpl(
    @SerializedName("metadata")
    override val metadata: AvatarLayerMetadataImpl = AvatarLayerMetadataImpl(0f, 0f, 0f, null),
    @SerializedName("id")
    override val id: String = ""
): AvatarLayerCreate, Parcelable {
    /**
     * Reads the fields in the order writeToParcel wrote them. The metadata CREATOR consumes its
     * three floats and its string before the id is read, so reordering either side corrupts the
     * values that follow.
     */
    constructor(parcel: Parcel) : this(
        AvatarLayerMetadataImpl.CREATOR.createFromParcel(parcel),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        metadata.writeToParcel(parcel, flags)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AvatarLayerCreateImpl> {
            override fun createFromParcel(parcel: Parcel): AvatarLayerCreateImpl {
                return AvatarLayerCreateImpl(parcel)
            }

            override fun newArray(size: Int): Array<AvatarLayerCreateImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
