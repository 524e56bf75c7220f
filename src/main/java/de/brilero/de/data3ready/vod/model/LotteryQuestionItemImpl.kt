/*
 * Holds one lottery question with its answer options, which Gson parses from JSON. A
 * LotteryItemImpl carries it in its parcel. The layout is id, title, answer count, the fields of
 * each answer, question type and the optional image. The Parcel constructor reads them back in
 * that order, so both sides must change together.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.LotteryQuestionItem

class LotteryQuestionItemImpl(
    @SerializedName("id") override val id: String,
    @SerializedName("title") override val title: String,
    @SerializedName("answers") override val answers: List<LotteryAnswerItemImpl>,
    @SerializedName("question_type") override val questionType: String,
    @SerializedName("image") override val image: String?
) : LotteryQuestionItem {

    /**
     * Builds a debug line; each answer is rendered by LotteryAnswerItemImpl.toString and joined
     * with commas.
     */
    override fun toString(): String {
        val toSt: StringBuilder = StringBuilder()
        toSt.append("id = ${id}")
        toSt.append(", title = ${title}")
        toSt.append(", questionType = ${questionType}")
        toSt.append(", image = ${image}")
        toSt.append(", answers = [${answers.joinToString(",")}}")
        return toSt.toString()
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<LotteryAnswerItemImpl>().apply {
            // The answer count comes before the answers. Each answer is read by its creator from
            // the shared parcel position.
            val count = parcel.readInt()
            for(i in 0 until count) {
                add(LotteryAnswerItemImpl.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
        parcel.readString()
    )


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        // The count lets the reader know how many answer blocks follow.
        dest.writeInt(answers.size)
        answers.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeString(questionType)
        dest.writeString(image)
    }

    companion object CREATOR : Parcelable.Creator<LotteryQuestionItemImpl> {
        override fun createFromParcel(parcel: Parcel): LotteryQuestionItemImpl {
            return LotteryQuestionItemImpl(parcel)
        }

        override fun newArray(size: Int): Array<LotteryQuestionItemImpl?> {
            return arrayOfNulls(size)
        }
    }
}
