/*
 * Carries four lists of age-group strings that Gson fills from JSON keys of the same names. The
 * lists travel between Android components as a Parcelable. The parcel constructor reads the lists
 * back in exactly the order writeToParcel writes them, so the two must change together.
 */
package de.brilero.de.data3ready.config.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.config.model.DeeplinkAgeGroup

data class DeeplinkAgeGroupImpl(
	@SerializedName("brandWorldAgeGroup") override val brandWorldAgeGroup: List<String>,
	@SerializedName("marketingWorldAgeGroup") override val marketingWorldAgeGroup: List<String>,
	@SerializedName("characterAgeGroup") override val characterAgeGroup: List<String>,
	@SerializedName("audioWorldAgeGroup") override val audioWorldAgeGroup: List<String>
) : DeeplinkAgeGroup, Parcelable {
	/**
	 * A list that was written as null comes back empty through orEmpty, so a round trip never
	 * produces a null list.
	 */
	constructor(parcel: Parcel) : this(
		parcel.createStringArrayList().orEmpty(),
		parcel.createStringArrayList().orEmpty(),
		parcel.createStringArrayList().orEmpty(),
		parcel.createStringArrayList().orEmpty()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeStringList(brandWorldAgeGroup)
		parcel.writeStringList(marketingWorldAgeGroup)
		parcel.writeStringList(characterAgeGroup)
		parcel.writeStringList(audioWorldAgeGroup)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Naming the companion CREATOR produces the static CREATOR field that Android's parcel runtime
	 * looks up.
	 */
	companion object CREATOR : Parcelable.Creator<DeeplinkAgeGroupImpl> {
		override fun createFromParcel(parcel: Parcel): DeeplinkAgeGroupImpl {
			return DeeplinkAgeGroupImpl(parcel)
		}

		override fun newArray(size: Int): Array<DeeplinkAgeGroupImpl?> {
			return arrayOfNulls(size)
		}
	}
}
