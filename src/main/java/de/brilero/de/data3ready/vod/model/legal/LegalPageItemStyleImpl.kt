/*
 * Pairs an item type string with its text style. It parcels the type first, then an int flag, then
 * the nested style.
 */
package de.brilero.de.data3ready.vod.model.legal

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.legal.LegalPageItemStyle

data class LegalPageItemStyleImpl(
    @SerializedName("type") override val type: String,
    @SerializedName("style") override val style: LegalPageStyleImpl
) : LegalPageItemStyle, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.type)

        if (this.style == null) {
            dest.writeInt(0)
        } else {
            // A flag of 1 tells createFromParcel that the style's fields follow directly in the
            // Parcel.
            dest.writeInt(1)
            this.style.writeToParcel(dest, flags)
        }
    }


    companion object CREATOR : Parcelable.Creator<LegalPageItemStyleImpl> {
        override fun createFromParcel(parcel: Parcel): LegalPageItemStyleImpl {
            return LegalPageItemStyleImpl(
                parcel.readString().orEmpty(),
                (if (parcel.readInt() == 0) null else LegalPageStyleImpl.createFromParcel(parcel))!!
            )
        }

        override fun newArray(size: Int): Array<LegalPageItemStyleImpl?> = arrayOfNulls(size)
    }
}
