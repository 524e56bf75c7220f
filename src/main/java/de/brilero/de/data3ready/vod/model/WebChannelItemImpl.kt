/*
 * Web channel content item carrying a stream URL and a channel key; Gson fills both from
 * stream_url and channel_key, and both are parcelled as two strings.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.WebChannelItem

class WebChannelItemImpl(
		@SerializedName("stream_url") override val streamUrl: String?,
		@SerializedName("channel_key") override val channelKey: String?
) : ContentItemImpl(), WebChannelItem, Parcelable {

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(streamUrl)
		dest.writeString(channelKey)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<WebChannelItemImpl> = object : Parcelable.Creator<WebChannelItemImpl> {
			// Arguments are evaluated left to right, so the first readString yields streamUrl and
			// the second yields channelKey, which matches the write order.
			override fun createFromParcel(parcel: Parcel) = WebChannelItemImpl(parcel.readString(), parcel.readString())
			override fun newArray(size: Int): Array<WebChannelItemImpl?> = arrayOfNulls(size)
		}
	}
}
