/*
 * Describes one avatar layer: position metadata, image and preview URLs, category, type, an
 * empty-layer flag and a sort order. Gson fills it by the annotated keys. Because every
 * constructor parameter has a default, keys missing from the JSON keep their defaults. A parcel
 * holds the metadata first, then five strings, then two ints, and the Parcel constructor reads
 * them back in that same order.
 */
package de.brilero.de.data3ready.vod.model.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.AvatarLayer

data class AvatarLayerImpl(

    @SerializedName("metadata")
    override val metadata: AvatarLayerMetadataImpl = AvatarLayerMetadataImpl(0f, 0f, 0f, null),
    @SerializedName("id")
    override val id: String = "",
    @SerializedName("imageUrl")
    override val imageUrl: String = "",
    @SerializedName("previewImageUrl")
    override val previewImageUrl: String = "",
    @SerializedName("category")
    override val category: String = "",
    @SerializedName("type")
    override val type: String = "",
    @SerializedName("is_empty_layer")
    override val isEmptyLayer: Boolean = false,
    @SerializedName("sortOrder")
    override val sortOrder: Int = 0
) : AvatarLayer, Parcelable {


    /**
     * Returns a new layer equal to this one except for its metadata and leaves the original
     * unchanged. The class is immutable, so this is how a repositioned or recoloured layer is
     * obtained.
     */
    fun copyWithDifferentMetadata(metadata: AvatarLayerMetadataImpl): AvatarLayerImpl =
        this.copy(metadata = metadata)

    constructor(parcel: Parcel) : this(
        AvatarLayerMetadataImpl.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        metadata.writeToParcel(parcel, flags)
        parcel.writeString(id)
        parcel.writeString(imageUrl)
        parcel.writeString(previewImageUrl)
        parcel.writeString(category)
        parcel.writeString(type)
        parcel.writeInt(if (isEmptyLayer) 1 else 0)
        parcel.writeInt(sortOrder)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AvatarLayerImpl> {
            override fun createFromParcel(parcel: Parcel): AvatarLayerImpl {
                return AvatarLayerImpl(parcel)
            }

            override fun newArray(size: Int): Array<AvatarLayerImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
