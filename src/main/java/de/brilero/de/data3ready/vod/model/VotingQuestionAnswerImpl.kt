/*
 * Question-and-answer pair that Gson reads from the question and answer keys. It is parcelled as
 * the question string, then a presence flag, then the nested answer body inline.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.VotingQuestionAnswer

@Suppress("unused")
data class VotingQuestionAnswerImpl(
        @SerializedName("question") override val question: String?,
        @SerializedName("answer") override val answer: VotingAnswerBodyImpl?)
	: VotingQuestionAnswer, Parcelable {
	override fun describeContents() = 0
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(question)
		// Flag 0 marks a missing answer and 1 a present one, and CREATOR reads the flag before it
		// decides whether to parse the body. For example, a null answer writes the question, then
		// 0, and nothing more.
		if (answer == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			answer.writeToParcel(dest, flags)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<VotingQuestionAnswerImpl> = object : Parcelable.Creator<VotingQuestionAnswerImpl> {
			override fun createFromParcel(parcel: Parcel) = VotingQuestionAnswerImpl(
					parcel.readString(),
					if (parcel.readInt() == 0) null else VotingAnswerBodyImpl.CREATOR.createFromParcel(parcel))
			override fun newArray(size: Int): Array<VotingQuestionAnswerImpl?> = arrayOfNulls(size)
		}
	}

}
