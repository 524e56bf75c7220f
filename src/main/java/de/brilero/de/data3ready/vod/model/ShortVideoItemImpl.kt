/*
 * Parcelable short video item with no fields beyond ContentItemImpl; writeToParcel emits one int
 * and CREATOR reads that int back and returns a new instance, so the write and the read must
 * change together.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import de.brilero.vod.api.generic.model.ShortVideoItem

internal class ShortVideoItemImpl : ContentItemImpl(), ShortVideoItem, Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // no state of its own, only a marker value
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShortVideoItemImpl> = object : Parcelable.Creator<ShortVideoItemImpl> {
            override fun createFromParcel(parcel: Parcel): ShortVideoItemImpl {
                // The value is discarded; reading it keeps the parcel position aligned.
                parcel.readInt()
                return ShortVideoItemImpl()
            }
            override fun newArray(size: Int): Array<ShortVideoItemImpl?> = arrayOfNulls(size)
        }
    }
}
