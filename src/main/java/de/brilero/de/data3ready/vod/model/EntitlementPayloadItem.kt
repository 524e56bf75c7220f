/*
 * Describes one asset entry for an entitlement request, with Gson keys and default type and flag
 * values. It flattens the entry into a Parcel, and CREATOR reads the fields back in the same order
 * writeToParcel writes them.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Parcel layout is assetId, contentVariantCode, type, then isGarteNia as an int where 1 means true.
 */
data class EntitlementPayloadItem(
    @SerializedName("asset_id")
    var assetId: String,
    @SerializedName("contentVariantCode")
    var contentVariantCode: String,
    @SerializedName("type")
    var type: String = "VideoAsset",
    @SerializedName("isGarteNia")
    var isGarteNia: Boolean = true,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<EntitlementPayloadItem> {
        /**
         * The non-null asserts match writeToParcel, which writes non-null strings for these three
         * fields, so a parcel from this class does not trip them.
         */
        override fun createFromParcel(parcel: Parcel): EntitlementPayloadItem =
            EntitlementPayloadItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
            )

        override fun newArray(size: Int): Array<EntitlementPayloadItem?> =
            arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(assetId)
        dest.writeString(contentVariantCode)
        dest.writeString(type)
        dest.writeInt(if (isGarteNia) 1 else 0)
    }
}
