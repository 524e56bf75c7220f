/*
 * Request body for sending voting answers, with a user uuid, a uName and the list of answered
 * questions, named for Gson. It is parcelled as uuid, uName, the question count and then each
 * question written by its own writeToParcel. createFromParcel reads back in that same order.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.generic.model.SendVotingBody

class SendVotingBodyImpl(
    @SerializedName("uuid")
    val uuid: String?,

    @SerializedName("u_name")
    override val uName: String?,

    @SerializedName("questions")
    val questions: List<VotingQuestionAnswerImpl>
) : SendVotingBody, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeString(uName)
        // The count comes before the questions so the reader knows how many to decode; e.g. two
        // questions give uuid, uName, 2, q1, q2.
        dest.writeInt(questions.size)
        for (question in questions) {
            question.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SendVotingBodyImpl> = object : Parcelable.Creator<SendVotingBodyImpl> {
            override fun createFromParcel(`in`: Parcel): SendVotingBodyImpl {
                val uuid: String? = `in`.readString()
                val userUName: String? = `in`.readString()
                val count = `in`.readInt()
                // A count of zero leaves the loop unentered and produces an empty list.
                val questions = ArrayList<VotingQuestionAnswerImpl>(count)
                for (i in 0 until count) {
                    // This relies on VotingQuestionAnswerImpl.CREATOR reading exactly the fields
                    // its writeToParcel wrote; any mismatch would shift every later read.
                    questions.add(VotingQuestionAnswerImpl.CREATOR.createFromParcel(`in`))
                }
                return SendVotingBodyImpl(uuid, userUName, questions)
            }

            override fun newArray(size: Int): Array<SendVotingBodyImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
