/*
 * Holds the at_property string of an MBox, which defaults to an empty string. The value is set by
 * Gson or by the parcel CREATOR through the private setter.
 */
package de.brilero.de.data3ready.config.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.config.model.MBoxParameters

class MBoxParametersImpl : MBoxParameters, Parcelable {
	@SerializedName("at_property")
	override var atProperty: String = ""
		private set

	override fun describeContents(): Int = 0

	/**
	 * Writes one int followed by atProperty, both of which createFromParcel consumes, keeping
	 * the enclosing MBoxImpl parcel aligned.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(1)
		dest.writeString(atProperty)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MBoxParametersImpl> =
			object : Parcelable.Creator<MBoxParametersImpl> {

				override fun createFromParcel(parcel: Parcel): MBoxParametersImpl {
					val result = MBoxParametersImpl()
					// Skips the leading int written by writeToParcel so that the following
					// readString lines up with atProperty.
					parcel.readInt()
					// A null string read back becomes "", so atProperty is never null after
					// restoring.
					result.atProperty = parcel.readString() ?: ""
					return result
				}

				override fun newArray(size: Int): Array<MBoxParametersImpl?> {
					return arrayOfNulls(size)
				}
			}

	}
}
