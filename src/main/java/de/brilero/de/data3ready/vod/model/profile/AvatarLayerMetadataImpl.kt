/*
 * Carries a layer's x, y and z floats and an optional background colour string. Gson maps them by
 * their keys, and they are parcelled in the fixed order x, y, z, colour.
 */
package de.brilero.de.data3ready.vod.model.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.AvatarLayerMetadata

data class AvatarLayerMetadataImpl(
    @SerializedName("x")
    override val x: Float,
    @SerializedName("y")
    override val y: Float,
    @SerializedName("z")
    override val z: Float,
    @SerializedName("backgroundColor")
    override val backgroundColor: String?
) : AvatarLayerMetadata, Parcelable {
    /**
     * Reads the three floats before the string, mirroring writeToParcel. readString may return
     * null here, which the nullable backgroundColor accepts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString())
     {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(x)
        parcel.writeFloat(y)
        parcel.writeFloat(z)
        parcel.writeString(backgroundColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * The layer classes also call this CREATOR directly to read metadata nested inside their
         * own parcels.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<AvatarLayerMetadataImpl> {
            override fun createFromParcel(parcel: Parcel): AvatarLayerMetadataImpl {
                return AvatarLayerMetadataImpl(parcel)
            }

            override fun newArray(size: Int): Array<AvatarLayerMetadataImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
