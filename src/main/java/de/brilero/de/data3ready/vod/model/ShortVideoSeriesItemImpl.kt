/*
 * Parcelable short video series item with no fields beyond ContentItemImpl; writing emits one
 * marker int and reading consumes it and returns a new instance, so both sides must change
 * together.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import de.brilero.vod.api.generic.model.ShortVideoSeriesItem

internal class ShortVideoSeriesItemImpl : ContentItemImpl(), ShortVideoSeriesItem, Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // no state of its own, only a marker value
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShortVideoSeriesItemImpl> = object : Parcelable.Creator<ShortVideoSeriesItemImpl> {
            override fun createFromParcel(parcel: Parcel): ShortVideoSeriesItemImpl {
                // The marker is discarded unchecked; reading it keeps the parcel position aligned.
                parcel.readInt()
                return ShortVideoSeriesItemImpl()
            }
            override fun newArray(size: Int): Array<ShortVideoSeriesItemImpl?> = arrayOfNulls(size)
        }
    }
}
