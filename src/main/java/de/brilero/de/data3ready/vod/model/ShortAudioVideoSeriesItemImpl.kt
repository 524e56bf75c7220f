/*
 * Parcelable short audio-video series item with no fields beyond ContentItemImpl; writing emits
 * one int and reading consumes one int and returns a new instance, so both sides must stay in
 * step.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import de.brilero.vod.api.generic.model.ShortAudioVideoSeriesItem

internal class ShortAudioVideoSeriesItemImpl : ContentItemImpl(), ShortAudioVideoSeriesItem, Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // no state of its own, only a marker value
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShortAudioVideoSeriesItemImpl> = object : Parcelable.Creator<ShortAudioVideoSeriesItemImpl> {
            override fun createFromParcel(parcel: Parcel): ShortAudioVideoSeriesItemImpl {
                // The value is discarded without a check; reading it only keeps the parcel
                // position aligned with what writeToParcel wrote.
                parcel.readInt()
                return ShortAudioVideoSeriesItemImpl()
            }
            override fun newArray(size: Int): Array<ShortAudioVideoSeriesItemImpl?> = arrayOfNulls(size)
        }
    }
}
