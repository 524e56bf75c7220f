/*
 * Describes one legal page entry with five string fields bound to JSON keys, and parcels them as
 * five consecutive strings.
 */
package de.brilero.de.data3ready.vod.model.legal

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.legal.LegalPageItem

data class LegalPageItemImpl(
    @SerializedName("type") override val type: String,
    @SerializedName("text") override val text: String,
    @SerializedName("action") override val action: String,
    @SerializedName("inactive_text") override val inactiveText: String,
    @SerializedName("active_text") override val activeText: String
) : LegalPageItem, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the constructor argument order in createFromParcel,
        // because the Parcel carries no field names.
        dest.writeString(this.type)
        dest.writeString(this.text)
        dest.writeString(this.action)
        dest.writeString(this.inactiveText)
        dest.writeString(this.activeText)
    }


    companion object CREATOR : Parcelable.Creator<LegalPageItemImpl> {
        override fun createFromParcel(parcel: Parcel): LegalPageItemImpl {
            return LegalPageItemImpl(
                parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString().orEmpty(),
                parcel.readString().orEmpty(), parcel.readString().orEmpty()
            )
        }

        override fun newArray(size: Int): Array<LegalPageItemImpl?> = arrayOfNulls(size)
    }
}
