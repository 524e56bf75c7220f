/*
 * Lottery or voting content holding its questions, vote counts, deadline and style colors, plus
 * mutable progress state: uuid, nextQuestionIndex and a votingQuestionAnswers map keyed by string.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

import de.brilero.vod.api.config.model.page.ModuleStyle

interface LotteryItem : Parcelable, ContentItem {
    var uuid: String?
    val inProgress: Boolean
    val votingType: VotingType?
    val colors: ModuleStyle?
    val questionType: String?
    val questions: List<LotteryQuestionItem>?
    val deadline: String?
    val votes: List<List<Int?>?>?
    val ageRangeStart: Long
    val ageRangeEnd: Long
    /**
     * Mutable position and answer map, updated by callers as a user moves through the questions.
     */
    var nextQuestionIndex: Int
    var votingQuestionAnswers: Map<String, VotingQuestionAnswer>
    fun isVote(): Boolean?
}
