/*
 * Holds a lottery response as Gson reads it: the questions with their answers, the personal info,
 * an optional user name and title, and the is_vote flag.
 */
package de.brilero.de.data3ready.vod.model

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.LotteryRespItem

class LotteryRespItemImpl(
    @SerializedName("questions") val questionsWithAnswers: List<LotterySingleQuestionItemImpl>,
    @SerializedName("personal_info") val personalInfo: PersonalInfoItemImpl,
    @SerializedName("u_name") val uName: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("is_vote") val isVote: Boolean = false
): LotteryRespItem {
}
