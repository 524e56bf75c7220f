/*
 * Holds one answer option of a lottery question, which Gson fills from JSON. A
 * LotteryQuestionItemImpl writes it into its own parcel and reads it back. The flag right is
 * stored as an int, 1 for true and 0 for false. The five values are written and read in the same
 * order, so a change on one side must be mirrored on the other.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.LotteryAnswerItem

class LotteryAnswerItemImpl(
    @SerializedName("title") override val title: String,
    @SerializedName("right") override val right: Boolean,
    @SerializedName("pluralName") override val pluralName: String,
    @SerializedName("id") override val id: String,
    @SerializedName("image") override val image: String
) : LotteryAnswerItem {

    /**
     * Lists id before pluralName, unlike the constructor and parcel order.
     */
    override fun toString(): String {
        val toSt: StringBuilder = StringBuilder()
        toSt.append("LotteryAnswerItemImpl(title = ${title}")
        toSt.append(", right = ${right}")
        toSt.append(", id = ${id}")
        toSt.append(", pluralName = ${pluralName}")
        toSt.append(", image = ${image}")
        return toSt.toString()
    }

    /**
     * Reads in writeToParcel's order: title, right flag, pluralName, id, image. Any nonzero int
     * counts as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(if (right) 1 else 0)
        dest.writeString(pluralName)
        dest.writeString(id)
        dest.writeString(image)
    }

    companion object CREATOR : Parcelable.Creator<LotteryAnswerItemImpl> {
        override fun createFromParcel(parcel: Parcel): LotteryAnswerItemImpl {
            return LotteryAnswerItemImpl(parcel)
        }

        override fun newArray(size: Int): Array<LotteryAnswerItemImpl?> {
            return arrayOfNulls(size)
        }
    }
}
