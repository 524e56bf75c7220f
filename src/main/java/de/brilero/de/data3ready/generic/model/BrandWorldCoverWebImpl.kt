/*
 * Gson fills the url, isImage and isHtml fields of this BrandWorldCoverWeb implementation from
 * JSON, and the two getters hand back the private flags. Its Parcelable side carries only a marker
 * int, not the field values, so an instance read from a Parcel has every field at its null
 * default.
 */
package de.brilero.de.data3ready.generic.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.BrandWorldCoverWeb

/**
 * Generic implementation for [BrandWorldCoverWeb].
 */
class BrandWorldCoverWebImpl : BrandWorldCoverWeb {

    @SerializedName("url") override val url: String? = null
    /**
     * Private, with getters below; null when the key is absent from the JSON.
     */
    @SerializedName("isImage") private val isImage: Boolean? = null
    @SerializedName("isHtml") private val isHtml: Boolean? = null

    override fun getIsHtml(): Boolean? {
        return isHtml
    }

    override fun getIsImage(): Boolean? {
        return isImage
    }

    // Parcelable -----------------------------------------------------------------------------------

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes one marker int and none of the fields; createFromParcel reads exactly that one int,
     * so the two must stay in step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrandWorldCoverWebImpl> = object : Parcelable.Creator<BrandWorldCoverWebImpl> {
            override fun createFromParcel(parcel: Parcel): BrandWorldCoverWebImpl {
                parcel.readInt()
                return BrandWorldCoverWebImpl()
            }

            override fun newArray(i: Int): Array<BrandWorldCoverWebImpl?> {
                return arrayOfNulls(i)
            }
        }
    }
}
