/*
 * Gson fills the url and isImage fields of this FullscreenBackground implementation from JSON,
 * with getIsImage exposing the private flag. Parcelling writes and reads one marker int only, and
 * createFromParcel returns a fresh instance whose fields stay at their null defaults.
 */
package de.brilero.de.data3ready.generic.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.FullscreenBackground

/**
 * Generic implementation for [FullscreenBackground].
 */
class FullscreenBackgroundImpl : FullscreenBackground {

    @SerializedName("url") override val url: String? = null
    @SerializedName("isImage") private val isImage: Boolean? = null

    override fun getIsImage(): Boolean? {
        return isImage
    }

    // Parcelable -----------------------------------------------------------------------------------

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FullscreenBackgroundImpl> = object : Parcelable.Creator<FullscreenBackgroundImpl> {
            // Must read the same single int that writeToParcel writes, or the parcel position
            // shifts for whatever is read next.
            override fun createFromParcel(parcel: Parcel): FullscreenBackgroundImpl {
                parcel.readInt()
                return FullscreenBackgroundImpl()
            }

            override fun newArray(i: Int): Array<FullscreenBackgroundImpl?> {
                return arrayOfNulls(i)
            }
        }
    }
}
