/*
 * Holds an interaction payload that Gson reads from JSON, and carries it between Android
 * components as a Parcelable. The parcel holds the field count, then each field item, then the
 * personal info, then the title ID and the title. The Parcel constructor must read in exactly the
 * order writeToParcel writes, so both sides change together.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.InteractionItem

class InteractionItemImpl(
    @SerializedName("fields") val fields: List<FieldItemImpl>,
    @SerializedName("personal_info") val personalInfo: PersonalInfoItemImpl,
    @SerializedName("title_id") val titleID: String,
    @SerializedName("title") val title: String
): InteractionItem, Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<FieldItemImpl>().apply {
            // The count written first tells how many field items follow. Each item is read by its
            // own creator, which moves on from the same parcel position.
            val count = parcel.readInt()
            for (i in 0 until count) {
                add(FieldItemImpl.CREATOR.createFromParcel(parcel))
            }
        },
        PersonalInfoItemImpl.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!
    )



    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(fields.size)
        fields.forEach {
            it.writeToParcel(dest, flags)
        }
        personalInfo.writeToParcel(dest, flags)
        dest.writeString(titleID)
        dest.writeString(title)
    }

    /**
     * Android looks up the companion under the name CREATOR when it rebuilds this item from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<InteractionItemImpl> {
        override fun createFromParcel(parcel: Parcel): InteractionItemImpl {
            return InteractionItemImpl(parcel)
        }

        override fun newArray(size: Int): Array<InteractionItemImpl?> {
            return arrayOfNulls(size)
        }
    }
}
