/*
 * Models a lottery or voting module. Its questions, vote tallies, colors, deadline, age range and
 * voting type come from JSON through Gson. The uuid, the given answers and the next question index
 * are client state that is set after loading. inProgress compares nextQuestionIndex with the
 * question count, so moving the index past the last question ends the run. The parcel holds only
 * the constructor values, so uuid, answers and nextQuestionIndex are back at their defaults after
 * unparceling.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.model.page.ModuleStyleImpl
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.VotingQuestionAnswer
import de.brilero.vod.api.generic.model.VotingType
import kotlinx.parcelize.parcelableCreator

class LotteryItemImpl(
    @SerializedName("questions") override val questions: List<LotteryQuestionItemImpl>,
    @SerializedName("votes") override val votes: List<List<Int>>,
    @SerializedName("colors") override val colors: ModuleStyleImpl,
    @SerializedName("deadline") override val deadline: String,
    @SerializedName("age_range_start") override val ageRangeStart: Long,
    @SerializedName("age_range_end") override val ageRangeEnd: Long,
    @SerializedName("is_vote") private val isVote: Boolean?,
    @SerializedName("voting_type") override val votingType: VotingType,
    @SerializedName("question_type") override val questionType: String?
) : ContentItemImpl(), LotteryItem, Parcelable {
    /**
     * Returns null when the JSON had no is_vote.
     */
    override fun isVote(): Boolean? = isVote
    override var uuid: String? = null
    // Gson fills the item without running initializers, so the stored map starts as null there.
    private var answers: Map<String, VotingQuestionAnswer>? = null
    /**
     * Reads as an empty map while nothing is stored, so callers never get null.
     */
    override var votingQuestionAnswers: Map<String, VotingQuestionAnswer>
        get() = answers.orEmpty()
        set(value) { answers = value }

    /**
     * Example: with 3 questions, indices 0 to 2 are in progress and index 3 is finished.
     */
    override val inProgress: Boolean
        get() = nextQuestionIndex < questions.size

    override var nextQuestionIndex: Int = 0

    constructor(parcel: Parcel) : this(
        mutableListOf<LotteryQuestionItemImpl>().apply {
            val questionCount = parcel.readInt()
            for (k in 0 until questionCount) {
                this@apply.add(LotteryQuestionItemImpl.CREATOR.createFromParcel(parcel))
            }
        },
        mutableListOf<MutableList<Int>>().apply {
            // Votes are a list of lists: an outer count, then for each inner list its length and
            // its ints. Example: [[1,2],[5]] is written as 2, 2,1,2, 1,5.
            val votesCount = parcel.readInt()
            for (k in 0 until votesCount) {
                val voteCount = parcel.readInt()
                this@apply.add(mutableListOf<Int>().apply {
                    for (l in 0 until voteCount) {
                        // this@apply binds to the nearest apply, the inner list, so each int goes
                        // into the current inner list.
                        this@apply.add(parcel.readInt())
                    }
                })
            }
        },
        parcelableCreator<ModuleStyleImpl>().createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        VotingType.valueOf(parcel.readString()!!),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(questions.size)
        questions.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(votes.size)
        votes.forEach {
            dest.writeInt(it.size)
            it.forEach { value ->
                dest.writeInt(value)
            }
        }
        colors.writeToParcel(dest, flags)
        dest.writeString(deadline)
        dest.writeLong(ageRangeStart)
        dest.writeLong(ageRangeEnd)
        // let writes the presence flag 1, then yields the value, which the outer writeInt writes.
        // A null skips let and writes a single 0. So true is 1,1, false is 1,0 and null is 0.
        dest.writeInt(isVote?.let {
            dest.writeInt(1)
            if (it) {
                1
            } else {
                0
            }
        } ?: 0)
        dest.writeString(votingType.name)
        // questionType may be null; readString gives the null back.
        dest.writeString(questionType)
    }

    companion object CREATOR : Parcelable.Creator<LotteryItemImpl> {
        override fun createFromParcel(parcel: Parcel): LotteryItemImpl {
            return LotteryItemImpl(parcel)
        }

        override fun newArray(size: Int): Array<LotteryItemImpl?> {
            return arrayOfNulls(size)
        }
    }
}
