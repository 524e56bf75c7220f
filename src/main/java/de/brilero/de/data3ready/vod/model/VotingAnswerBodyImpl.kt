/*
 * Answer body holding a single nullable id, which Gson reads from the JSON key id and which is
 * parcelled as one string.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.VotingAnswerBody

@Suppress("unused")
data class VotingAnswerBodyImpl(@SerializedName("id") override val id: String?) : VotingAnswerBody, Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null and readString in CREATOR returns it, so a null id survives the
        // round trip; CREATOR must read exactly this one string.
        dest.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VotingAnswerBodyImpl> = object : Parcelable.Creator<VotingAnswerBodyImpl> {
            override fun createFromParcel(parcel: Parcel) = VotingAnswerBodyImpl(parcel.readString())
            override fun newArray(size: Int): Array<VotingAnswerBodyImpl?> = arrayOfNulls(size)
        }
    }
}
