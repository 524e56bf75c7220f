/*
 * Pairs two color strings and exposes them as parsed color ints. Only the raw strings are
 * parceled, so parsing happens again on each property read after the object is restored.
 */
package de.brilero.de.data3ready.config.model

import android.os.Parcel
import android.os.Parcelable
import de.brilero.vod.api.config.ContentMarker
import de.brilero.vod.api.generic.helper.ColorUtils

class ContentMarkerImp(private val colorString: String, private val backgroundString: String) :
	Parcelable, ContentMarker {

	/**
	 * Parsed anew from colorString on every read rather than cached.
	 */
	override val color: Int
		get() = ColorUtils.parseColor(colorString, 0)

	override val backgroundColor: Int
		get() = ColorUtils.parseColor(backgroundString, 0)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(colorString)
		parcel.writeString(backgroundString)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ContentMarkerImp> = object :
			Parcelable.Creator<ContentMarkerImp> {
			override fun createFromParcel(parcel: Parcel): ContentMarkerImp {
				// Reads in the order writeToParcel wrote, color first and then background; the !!
				// throws if a null string was read.
				return ContentMarkerImp(parcel.readString()!!, parcel.readString()!!)
			}

			override fun newArray(size: Int): Array<ContentMarkerImp?> {
				return arrayOfNulls(size)
			}
		}
	}
}
