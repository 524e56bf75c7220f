/*
 * Carries one question and its answer. Gson fills it from the JSON names shown, and a hand-written
 * Parcelable passes it on: writeToParcel writes question then answer, and the Parcel constructor
 * reads them back in that same order.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One answered question field of an interaction entry.
 */
data class FieldItemImpl(
    @SerializedName("question")
    val question: String,
    @SerializedName("answer")
    val answer: String
) : Parcelable {

    /**
     * orEmpty turns a null string read from the parcel into "", so both non-null properties still
     * get a value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(question)
        dest.writeString(answer)
    }

    companion object CREATOR : Parcelable.Creator<FieldItemImpl> {
        override fun createFromParcel(parcel: Parcel): FieldItemImpl {
            return FieldItemImpl(parcel)
        }

        override fun newArray(size: Int): Array<FieldItemImpl?> {
            return arrayOfNulls(size)
        }
    }
}
