/*
 * Holds one asset URL that Gson reads from the "url" key and that Android can pass through a
 * Parcel as a single nullable string.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.generic.model.AssetUrl

class AssetUrlImpl(
        @Expose
        @SerializedName("url")
        override val url: String?
) : AssetUrl, Parcelable {
    /**
     * Reads the one string that writeToParcel writes, so both must keep the same order and count.
     */
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AssetUrlImpl> {
        override fun createFromParcel(parcel: Parcel): AssetUrlImpl {
            return AssetUrlImpl(parcel)
        }

        override fun newArray(size: Int): Array<AssetUrlImpl?> {
            return arrayOfNulls(size)
        }
    }

}
