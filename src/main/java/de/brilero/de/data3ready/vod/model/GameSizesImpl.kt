/*
 * Wraps the size entry read from the JSON key "Android" and parcels it as a single nested
 * Parcelable.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.GameSizes
import de.brilero.vod.api.generic.model.Size

data class GameSizesImpl(
    @SerializedName("Android")
    override val webSizes : Size?
) : GameSizes, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable stores the Size's class together with its data and also accepts null.
        // createFromParcel resolves that class through this class's loader.
        dest.writeParcelable(webSizes, flags)
    }

    companion object CREATOR : Parcelable.Creator<GameSizesImpl> {
        override fun createFromParcel(parcel: Parcel): GameSizesImpl {
            val webSizes: Size? = parcel.readParcelable(GameSizesImpl::class.java.classLoader)
            return GameSizesImpl(webSizes)
        }

        override fun newArray(size: Int): Array<GameSizesImpl?> {
            return arrayOfNulls(size)
        }
    }
}
